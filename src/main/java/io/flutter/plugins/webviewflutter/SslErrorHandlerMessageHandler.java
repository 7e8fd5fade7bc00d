package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the SSL error handler API selected by index.
public final class SslErrorHandlerMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Only 0 selects a; every other index, including negatives, selects b.
     */
    public final int index;
    public final PigeonApiSslErrorHandler api;

    public SslErrorHandlerMessageHandler(PigeonApiSslErrorHandler pigeonApiSslErrorHandler, int index) {
        this.index = index;
        this.api = pigeonApiSslErrorHandler;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiSslErrorHandler pigeonApiSslErrorHandler = this.api;
        // reply must be an BasicMessageChannel.Reply, or ClassCastException is thrown before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiSslErrorHandler.Companion) null).a(pigeonApiSslErrorHandler, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiSslErrorHandler.Companion) null).b(pigeonApiSslErrorHandler, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
