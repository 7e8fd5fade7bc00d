package d;

/**
 * Kind 0 calls m_2.d. Every other kind calls invalidateMenu, so a new kind needs its own case
 * before the default.
 */
public final class c_2 implements Runnable {
    // Selects the action to run on the activity.
    public final int j;
    public final m_2 k;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.j) {
            case 0:
                m_2.d(this.k);
                return;
            default:
                this.k.invalidateMenu();
                return;
        }
    }

    public c_2(m_2 activity, int kind) {
        this.j = kind;
        this.k = activity;
    }
}
