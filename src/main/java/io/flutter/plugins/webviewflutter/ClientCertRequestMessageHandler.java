package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the client certificate request handler selected by index.
public final class ClientCertRequestMessageHandler implements b_2 {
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
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiClientCertRequest pigeonApiClientCertRequest = this.api;
        // reply must be an h5.b_2, otherwise the cast throws ClassCastException before any handler
        // runs.
        switch (index) {
            case 0:
                ((PigeonApiClientCertRequest.Companion) null).b(pigeonApiClientCertRequest, message, (h5.b_2) reply);
                return;
            case 1:
                ((PigeonApiClientCertRequest.Companion) null).c(pigeonApiClientCertRequest, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiClientCertRequest.Companion) null).a(pigeonApiClientCertRequest, message, (h5.b_2) reply);
                return;
        }
    }
}
