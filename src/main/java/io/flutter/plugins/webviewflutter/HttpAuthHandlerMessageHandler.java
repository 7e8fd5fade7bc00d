package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the HTTP auth handler selected by index.
public final class HttpAuthHandlerMessageHandler implements b_2 {
    /**
     * 0 selects a, 1 selects c, and any other value selects b, so the mapping is not alphabetical.
     */
    public final int index;
    public final PigeonApiHttpAuthHandler api;

    public HttpAuthHandlerMessageHandler(PigeonApiHttpAuthHandler pigeonApiHttpAuthHandler, int index) {
        this.index = index;
        this.api = pigeonApiHttpAuthHandler;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiHttpAuthHandler pigeonApiHttpAuthHandler = this.api;
        // reply must be an h5.b_2; otherwise ClassCastException is thrown before the handler runs.
        switch (index) {
            case 0:
                ((PigeonApiHttpAuthHandler.Companion) null).a(pigeonApiHttpAuthHandler, message, (h5.b_2) reply);
                return;
            case 1:
                ((PigeonApiHttpAuthHandler.Companion) null).c(pigeonApiHttpAuthHandler, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiHttpAuthHandler.Companion) null).b(pigeonApiHttpAuthHandler, message, (h5.b_2) reply);
                return;
        }
    }
}
