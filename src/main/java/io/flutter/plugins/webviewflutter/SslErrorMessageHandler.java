package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the SSL error handler selected by index.
public final class SslErrorMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Only 0 selects a; any other value selects b.
     */
    public final int index;
    public final PigeonApiSslError api;

    public SslErrorMessageHandler(PigeonApiSslError pigeonApiSslError, int index) {
        this.index = index;
        this.api = pigeonApiSslError;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiSslError pigeonApiSslError = this.api;
        // reply must be an BasicMessageChannel.Reply, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiSslError.Companion) null).a(pigeonApiSslError, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiSslError.Companion) null).b(pigeonApiSslError, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
