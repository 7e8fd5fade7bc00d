package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the asset manager handler selected by index.
public final class FlutterAssetManagerMessageHandler implements b_2 {
    /**
     * Fixed at construction; 0 selects a, 1 selects b, and every other value, including negatives,
     * selects c.
     */
    public final int index;
    public final PigeonApiFlutterAssetManager api;

    public FlutterAssetManagerMessageHandler(PigeonApiFlutterAssetManager pigeonApiFlutterAssetManager, int index) {
        this.index = index;
        this.api = pigeonApiFlutterAssetManager;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiFlutterAssetManager pigeonApiFlutterAssetManager = this.api;
        // Each case returns, so one handler runs per message; reply must be an h5.b_2 or the cast
        // throws.
        switch (index) {
            case 0:
                ((PigeonApiFlutterAssetManager.Companion) null).a(pigeonApiFlutterAssetManager, message, (h5.b_2) reply);
                return;
            case 1:
                ((PigeonApiFlutterAssetManager.Companion) null).b(pigeonApiFlutterAssetManager, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiFlutterAssetManager.Companion) null).c(pigeonApiFlutterAssetManager, message, (h5.b_2) reply);
                return;
        }
    }
}
