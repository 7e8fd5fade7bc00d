package d;

import Z.f_2;

public final class n_2 implements S7.a_2 {
    // Selects which object is created.
    public final int j;
    public final o_2 k;

    @Override // S7.a_2
    public final Object invoke() {
        switch (this.j) {
            case 0:
                u2.a_2 listener = new u2.a_2();
                // The new listener is added through the owner's back pressed dispatcher before it
                // is returned. The caller receives an object that is already attached.
                this.k.getOnBackPressedDispatcher().b().c.a(listener);
                return listener;
            default:
                return new v_2(new f_2(11, this.k));
        }
    }

    public n_2(o_2 owner, int kind) {
        this.j = kind;
        this.k = owner;
    }
}
