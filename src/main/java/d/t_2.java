/*
 * Navigation input owned by an OnBackPressedDispatcher. Its constructor creates a
 * NavigationEventDispatcher whose callback calls the owner's static helper
 * eventDispatcher$lambda$0 through Hidden.callStatic, then registers itself as an input of that
 * new dispatcher.
 */
package d;

import androidx.activity.OnBackPressedDispatcher;
import androidx.navigationevent.NavigationEventDispatcher;
import androidx.navigationevent.NavigationEventInput;
import app.util.Hidden;

public final class t_2 extends NavigationEventInput {
    public final NavigationEventDispatcher c;
    public final OnBackPressedDispatcher d;

    public t_2(OnBackPressedDispatcher owner) {
        this.d = owner;
        NavigationEventDispatcher callback = new NavigationEventDispatcher(
                () -> Hidden.callStatic(OnBackPressedDispatcher.class, "eventDispatcher$lambda$0", owner));
        callback.addInput(this);
        this.c = callback;
    }

    @Override // u2.f_2
    protected final void onHasEnabledHandlersChanged(boolean enabled) {
        this.d.getClass();
    }
}
