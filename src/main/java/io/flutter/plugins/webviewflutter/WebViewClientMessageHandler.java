package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the web view client handler selected by index.
public final class WebViewClientMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Only 0 selects a; every other value, including negatives, selects b.
     */
    public final int index;
    public final PigeonApiWebViewClient api;

    public WebViewClientMessageHandler(PigeonApiWebViewClient pigeonApiWebViewClient, int index) {
        this.index = index;
        this.api = pigeonApiWebViewClient;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiWebViewClient pigeonApiWebViewClient = this.api;
        // reply must be an BasicMessageChannel.Reply, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiWebViewClient.Companion) null).a(pigeonApiWebViewClient, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiWebViewClient.Companion) null).b(pigeonApiWebViewClient, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
