package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the SSL error handler selected by index.
public final class SslErrorMessageHandler implements b_2 {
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
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiSslError pigeonApiSslError = this.api;
        // reply must be an h5.b_2, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiSslError.Companion) null).a(pigeonApiSslError, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiSslError.Companion) null).b(pigeonApiSslError, message, (h5.b_2) reply);
                return;
        }
    }
}
