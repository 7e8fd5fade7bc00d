package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the asset manager handler selected by index.
public final class FlutterAssetManagerMessageHandler implements BasicMessageChannel.MessageHandler {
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
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiFlutterAssetManager pigeonApiFlutterAssetManager = this.api;
        // Each case returns, so one handler runs per message; reply must be an BasicMessageChannel.Reply or the cast
        // throws.
        switch (index) {
            case 0:
                ((PigeonApiFlutterAssetManager.Companion) null).a(pigeonApiFlutterAssetManager, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiFlutterAssetManager.Companion) null).b(pigeonApiFlutterAssetManager, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiFlutterAssetManager.Companion) null).c(pigeonApiFlutterAssetManager, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
