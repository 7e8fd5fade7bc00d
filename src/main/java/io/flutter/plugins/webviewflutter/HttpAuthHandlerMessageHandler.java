/*
 * Forwards each channel message for the HTTP auth API to one of three
 * PigeonApiHttpAuthHandler.Companion methods, chosen by the index fixed at construction, and
 * passes the shared api object and the reply along unchanged.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the HTTP auth handler selected by index.
public final class HttpAuthHandlerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    public final PigeonApiHttpAuthHandler api;

    public HttpAuthHandlerMessageHandler(PigeonApiHttpAuthHandler pigeonApiHttpAuthHandler, int index) {
        this.index = index;
        this.api = pigeonApiHttpAuthHandler;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiHttpAuthHandler pigeonApiHttpAuthHandler = this.api;
        // reply must be an BasicMessageChannel.Reply; otherwise ClassCastException is thrown before the handler runs.
        switch (index) {
            case 0:
                ((PigeonApiHttpAuthHandler.Companion) null).a(pigeonApiHttpAuthHandler, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiHttpAuthHandler.Companion) null).c(pigeonApiHttpAuthHandler, message, (BasicMessageChannel.Reply) reply);
                return;
            // The order is a, c, then b, so index 2 and any out-of-range value reach b; the method
            // letters do not follow index order.
            default:
                ((PigeonApiHttpAuthHandler.Companion) null).b(pigeonApiHttpAuthHandler, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
