/*
 * Runnable bound to a ComponentActivity. For kind 0 it calls the activity's static helper
 * onBackPressedDispatcher_delegate$lambda$0$0 through Hidden.callStatic; for any other kind it
 * calls invalidateMenu.
 */
package d;

import androidx.activity.ComponentActivity;
import app.util.Hidden;

public final class c_2 implements Runnable {
    // Selects the action to run on the activity.
    public final int j;
    public final ComponentActivity k;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.j) {
            case 0:
                Hidden.callStatic(ComponentActivity.class, "onBackPressedDispatcher_delegate$lambda$0$0", this.k);
                return;
            default:
                this.k.invalidateMenu();
                return;
        }
    }

    public c_2(ComponentActivity activity, int kind) {
        this.j = kind;
        this.k = activity;
    }
}
