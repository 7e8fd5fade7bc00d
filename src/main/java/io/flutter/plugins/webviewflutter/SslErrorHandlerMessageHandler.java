package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the SSL error handler API selected by index.
public final class SslErrorHandlerMessageHandler implements b_2 {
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
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiSslErrorHandler pigeonApiSslErrorHandler = this.api;
        // reply must be an h5.b_2, or ClassCastException is thrown before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiSslErrorHandler.Companion) null).a(pigeonApiSslErrorHandler, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiSslErrorHandler.Companion) null).b(pigeonApiSslErrorHandler, message, (h5.b_2) reply);
                return;
        }
    }
}
