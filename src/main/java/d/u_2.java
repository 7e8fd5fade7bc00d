/*
 * Lifecycle observer that drives a back-callback handler from a Lifecycle. ON_START asks for the
 * handler to be enabled, ON_STOP asks for it to be disabled, and ON_DESTROY detaches the handler
 * and stops observing. The close method only removes the observer and leaves the handler attached.
 */
package d;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class u_2 implements LifecycleEventObserver, AutoCloseable {
    public final q_2 j;
    public final Lifecycle k;

    public u_2(q_2 backCallbackHandler, OnBackPressedDispatcher owner, Lifecycle lifecycle) {
        this.j = backCallbackHandler;
        this.k = lifecycle;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        this.k.removeObserver(this);
    }

    @Override // androidx.lifecycle.s_2
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        q_2 backCallbackHandler;
        if (event == Lifecycle.Event.ON_START) {
            this.j.b(true);
            backCallbackHandler = this.j;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.j.b(false);
            backCallbackHandler = this.j;
        } else {
            backCallbackHandler = this.j;
        }
        // ON_DESTROY is checked on its own after the start and stop branch, and the observer then
        // removes itself so no later events reach a detached handler.
        if (event == Lifecycle.Event.ON_DESTROY) {
            backCallbackHandler.a();
            this.k.removeObserver(this);
        }
    }
}
