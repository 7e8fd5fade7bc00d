package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the SystemServicesManager companion handler selected by {@code type}. */
public final class SystemServicesManagerMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final PigeonApiSystemServicesManager manager;
    public final int type;

    public SystemServicesManagerMessageHandler(PigeonApiSystemServicesManager pigeonApiSystemServicesManager, int type) {
        this.type = type;
        this.manager = pigeonApiSystemServicesManager;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 picks b and 1 picks a. Because the second test is kind != 1, every other value, 2 or
        // negative, reaches c.
        int kind = this.type;
        if (kind == 0) {
            ((PigeonApiSystemServicesManager.Companion) null).b(this.manager, obj, (h5.b_2) reply);
        } else if (kind != 1) {
            ((PigeonApiSystemServicesManager.Companion) null).c(this.manager, obj, (h5.b_2) reply);
        } else {
            ((PigeonApiSystemServicesManager.Companion) null).a(this.manager, obj, (h5.b_2) reply);
        }
    }
}
