package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the permission request handler selected by index.
public final class PermissionRequestMessageHandler implements b_2 {
    /**
     * Only 0 selects a; every other value, negatives included, selects b.
     */
    public final int index;
    public final PigeonApiPermissionRequest api;

    public PermissionRequestMessageHandler(PigeonApiPermissionRequest pigeonApiPermissionRequest, int index) {
        this.index = index;
        this.api = pigeonApiPermissionRequest;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiPermissionRequest pigeonApiPermissionRequest = this.api;
        // reply must be an h5.b_2, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiPermissionRequest.Companion) null).a(pigeonApiPermissionRequest, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiPermissionRequest.Companion) null).b(pigeonApiPermissionRequest, message, (h5.b_2) reply);
                return;
        }
    }
}
