package d;

public final class q_2 {
    public u2.c_2 e;
    public final u2.e_2 a;
    public final F7.u_2 b;
    public final F7.u_2 c;
    public boolean d;
    public final r_2 f;
    public boolean g;

    public q_2(r_2 callback, u2.e_2 dispatcher) {
        boolean enabled = callback.isEnabled();
        this.a = dispatcher;
        F7.u_2 initial = F7.u_2.j_2;
        this.b = initial;
        this.c = initial;
        this.d = enabled;
        this.f = callback;
        this.g = true;
    }

    public final void a() {
        u2.c_2 owner = this.e;
        // Cleanup runs only while this handler is still in its owner's collection. After that the
        // owner is cleared, so a second call does nothing.
        if (owner != null && owner.c.remove(this)) {
            u2.g_2 dispatcher = owner.b;
            dispatcher.getClass();
            // If this handler is the dispatcher's current one, f, g and h are reset.
            // handleOnBackCancelled is called only when g was -1.
            if (equals(dispatcher.f)) {
                if (dispatcher.g == -1) {
                    this.f.handleOnBackCancelled();
                }
                dispatcher.f = null;
                dispatcher.g = 0;
                dispatcher.h = null;
            }
            dispatcher.d.remove(this);
            dispatcher.e.remove(this);
            this.e = null;
            dispatcher.b();
        }
    }

    public final void b(boolean wantsEnabled) {
        this.g = wantsEnabled;
        // The effective flag needs both the requested value and the callback's own isEnabled. The
        // dispatcher is recomputed only when that combined value changes.
        boolean enabled = wantsEnabled && this.f.isEnabled();
        if (this.d != enabled) {
            this.d = enabled;
            u2.c_2 owner = this.e;
            if (owner != null) {
                u2.g_2 dispatcher = owner.b;
                if (dispatcher != null) {
                    dispatcher.b();
                }
            }
        }
    }
}
