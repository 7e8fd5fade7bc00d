package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the client certificate request handler selected by index.
public final class ClientCertRequestMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Fixed at construction; 0 and 1 select b and c, and every other value, including negatives,
     * selects a.
     */
    public final int index;
    public final PigeonApiClientCertRequest api;

    public ClientCertRequestMessageHandler(PigeonApiClientCertRequest pigeonApiClientCertRequest, int index) {
        this.index = index;
        this.api = pigeonApiClientCertRequest;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiClientCertRequest pigeonApiClientCertRequest = this.api;
        // reply must be an BasicMessageChannel.Reply, otherwise the cast throws ClassCastException before any handler
        // runs.
        switch (index) {
            case 0:
                ((PigeonApiClientCertRequest.Companion) null).b(pigeonApiClientCertRequest, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiClientCertRequest.Companion) null).c(pigeonApiClientCertRequest, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiClientCertRequest.Companion) null).a(pigeonApiClientCertRequest, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
