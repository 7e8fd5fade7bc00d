package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the web chrome client handler selected by index.
public final class WebChromeClientMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Fixed at construction; 0 to 4 map to d, c, a, e and b, and every other value maps to f.
     */
    public final int index;
    public final PigeonApiWebChromeClient api;

    public WebChromeClientMessageHandler(PigeonApiWebChromeClient pigeonApiWebChromeClient, int index) {
        this.index = index;
        this.api = pigeonApiWebChromeClient;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiWebChromeClient pigeonApiWebChromeClient = this.api;
        // Each case returns, so exactly one handler sees a message. Reordering cases changes which
        // handler an existing index reaches. reply must be an BasicMessageChannel.Reply or the cast throws.
        switch (index) {
            case 0:
                ((PigeonApiWebChromeClient.Companion) null).d(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiWebChromeClient.Companion) null).c(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiWebChromeClient.Companion) null).a(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiWebChromeClient.Companion) null).e(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                ((PigeonApiWebChromeClient.Companion) null).b(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiWebChromeClient.Companion) null).f(pigeonApiWebChromeClient, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
