package d;

public final class u_2 implements androidx.lifecycle.s_2, AutoCloseable {
    public final q_2 j;
    public final androidx.lifecycle.p_2 k;

    public u_2(q_2 backCallbackHandler, v_2 owner, androidx.lifecycle.p_2 lifecycle) {
        this.j = backCallbackHandler;
        this.k = lifecycle;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        this.k.b(this);
    }

    @Override // androidx.lifecycle.s_2
    public final void e(androidx.lifecycle.u_2 source, androidx.lifecycle.n_2 event) {
        q_2 backCallbackHandler;
        // ON_START requests enabling and ON_STOP requests disabling, so the handler can count as
        // enabled only between start and stop.
        if (event == androidx.lifecycle.n_2.ON_START) {
            this.j.b(true);
            backCallbackHandler = this.j;
        } else if (event == androidx.lifecycle.n_2.ON_STOP) {
            this.j.b(false);
            backCallbackHandler = this.j;
        } else {
            backCallbackHandler = this.j;
        }
        // ON_DESTROY unregisters the handler and removes this observer. close removes only the
        // observer and leaves the handler registered.
        if (event == androidx.lifecycle.n_2.ON_DESTROY) {
            backCallbackHandler.a();
            this.k.b(this);
        }
    }
}
