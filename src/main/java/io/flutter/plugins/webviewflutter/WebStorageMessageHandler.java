package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the web storage handler selected by index.
public final class WebStorageMessageHandler implements b_2 {
    /**
     * Only 0 selects b; any other value, including negatives, selects a.
     */
    public final int index;
    public final PigeonApiWebStorage api;

    public WebStorageMessageHandler(PigeonApiWebStorage pigeonApiWebStorage, int index) {
        this.index = index;
        this.api = pigeonApiWebStorage;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiWebStorage pigeonApiWebStorage = this.api;
        // reply must be an h5.b_2, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiWebStorage.Companion) null).b(pigeonApiWebStorage, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiWebStorage.Companion) null).a(pigeonApiWebStorage, message, (h5.b_2) reply);
                return;
        }
    }
}
