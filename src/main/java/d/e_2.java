package d;

import android.view.View;
import android.view.Window;

public final class e_2 implements androidx.lifecycle.s_2 {
    // Selects how the lifecycle event is handled.
    public final int j;
    public final m_2 k;

    @Override // androidx.lifecycle.s_2
    public final void e(androidx.lifecycle.u_2 source, androidx.lifecycle.n_2 event) {
        switch (this.j) {
            case 0:
                // In this mode only ON_STOP does anything. Input events still pending on the decor
                // view are cancelled so they are not delivered after the stop.
                if (event == androidx.lifecycle.n_2.ON_STOP) {
                    Window window = this.k.getWindow();
                    // peekDecorView does not create the decor view. A missing window or decor
                    // simply means there is nothing to cancel.
                    if (window != null) {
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
                m_2.c(this.k, source, event);
                return;
        }
    }

    public e_2(m_2 activity, int kind) {
        this.j = kind;
        this.k = activity;
    }
}
