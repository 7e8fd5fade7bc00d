/*
 * Lifecycle observer tied to a ComponentActivity, with two behaviours picked by kind. Kind 0
 * reacts only to ON_STOP, cancelling pending input events on the window's decor view. Any other
 * kind passes the owner and the event to the activity's static helper _init_$lambda$2 through
 * Hidden.callStatic.
 */
package d;

import android.view.View;
import android.view.Window;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.util.Hidden;

public final class e_2 implements LifecycleEventObserver {
    // Selects how the lifecycle event is handled.
    public final int j;
    public final ComponentActivity k;

    @Override // androidx.lifecycle.s_2
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.j) {
            case 0:
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = this.k.getWindow();
                    if (window != null) {
                        // peekDecorView returns null when no decor view exists yet, so a window
                        // that never built one is left alone, and stopping does not create one.
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            decorView.cancelPendingInputEvents();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Hidden.callStatic(ComponentActivity.class, "_init_$lambda$2", this.k, source, event);
                return;
        }
    }

    public e_2(ComponentActivity activity, int kind) {
        this.j = kind;
        this.k = activity;
    }
}
