/*
 * Factory for a ComponentDialog's back-navigation objects, chosen by kind. Kind 0 builds a
 * DirectNavigationEventInput and registers it with the dialog's navigation event dispatcher. Other
 * kinds return an OnBackPressedDispatcher whose fallback runs the dialog's static helper through
 * Hidden.callStatic.
 */
package d;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedDispatcher;
import androidx.navigationevent.DirectNavigationEventInput;
import app.util.Hidden;
import kotlin.jvm.functions.Function0;

public final class n_2 implements Function0<Object> {
    // Selects which object is created.
    public final int j;
    public final ComponentDialog k;

    @Override // S7.a_2
    public final Object invoke() {
        switch (this.j) {
            case 0:
                DirectNavigationEventInput listener = new DirectNavigationEventInput();
                // Registration happens before the return, so the caller always receives an input
                // that is already attached.
                this.k.getNavigationEventDispatcher().addInput(listener);
                return listener;
            default:
                return new OnBackPressedDispatcher(() -> Hidden.callStatic(ComponentDialog.class,
                        "onBackPressedDispatcher_delegate$lambda$0$0", this.k));
        }
    }

    public n_2(ComponentDialog owner, int kind) {
        this.j = kind;
        this.k = owner;
    }
}
