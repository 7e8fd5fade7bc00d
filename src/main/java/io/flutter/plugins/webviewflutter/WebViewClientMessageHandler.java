package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the web view client handler selected by index.
public final class WebViewClientMessageHandler implements b_2 {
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
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiWebViewClient pigeonApiWebViewClient = this.api;
        // reply must be an h5.b_2, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiWebViewClient.Companion) null).a(pigeonApiWebViewClient, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiWebViewClient.Companion) null).b(pigeonApiWebViewClient, message, (h5.b_2) reply);
                return;
        }
    }
}
