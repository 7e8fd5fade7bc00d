package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the cookie manager handler selected by index.
public final class CookieManagerMessageHandler implements b_2 {
    /**
     * Fixed at construction; 0 to 3 select e, b, f and c, and any other value selects d.
     */
    public final int index;
    public final PigeonApiCookieManager api;

    public CookieManagerMessageHandler(PigeonApiCookieManager pigeonApiCookieManager, int index) {
        this.index = index;
        this.api = pigeonApiCookieManager;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiCookieManager pigeonApiCookieManager = this.api;
        // Each case returns, so exactly one handler sees the message; reply must be an h5.b_2 or
        // the cast throws.
        switch (index) {
            case 0:
                ((PigeonApiCookieManager.Companion) null).e(pigeonApiCookieManager, message, (h5.b_2) reply);
                return;
            case 1:
                ((PigeonApiCookieManager.Companion) null).b(pigeonApiCookieManager, message, (h5.b_2) reply);
                return;
            case 2:
                ((PigeonApiCookieManager.Companion) null).f(pigeonApiCookieManager, message, (h5.b_2) reply);
                return;
            case 3:
                ((PigeonApiCookieManager.Companion) null).c(pigeonApiCookieManager, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiCookieManager.Companion) null).d(pigeonApiCookieManager, message, (h5.b_2) reply);
                return;
        }
    }
}
