package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the web storage handler selected by index.
public final class WebStorageMessageHandler implements BasicMessageChannel.MessageHandler {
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
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiWebStorage pigeonApiWebStorage = this.api;
        // reply must be an BasicMessageChannel.Reply, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiWebStorage.Companion) null).b(pigeonApiWebStorage, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiWebStorage.Companion) null).a(pigeonApiWebStorage, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
