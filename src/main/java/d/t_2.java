package d;

import u2.f_2;

public final class t_2 extends f_2 {
    public final u2.c_2 c;
    public final v_2 d;

    public t_2(v_2 owner) {
        this.d = owner;
        u2.c_2 callback = new u2.c_2(new com.telvodor.tracelet.sdk.wrapper.b_2(17, owner));
        callback.a(this);
        this.c = callback;
    }

    @Override // u2.f_2
    public final void b(boolean enabled) {
        // The enabled value is ignored. getClass only forces a null check on the owner.
        this.d.getClass();
    }
}
