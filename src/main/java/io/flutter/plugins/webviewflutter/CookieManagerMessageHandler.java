/*
 * Lets one handler class serve five cookie manager operations on a channel. The index given at
 * construction stays fixed, and each onMessage call forwards the message, the reply and the shared
 * api object to the PigeonApiCookieManager.Companion method that index picks.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the cookie manager handler selected by index.
public final class CookieManagerMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Final, so a handler registered on a channel always reaches the same Companion method; values
     * 0 to 3 pick their own cases and anything else picks d.
     */
    public final int index;
    public final PigeonApiCookieManager api;

    /**
     * Takes the api first and the index second, the reverse of AndroidMessageHandler's
     * constructor.
     */
    public CookieManagerMessageHandler(PigeonApiCookieManager pigeonApiCookieManager, int index) {
        this.index = index;
        this.api = pigeonApiCookieManager;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiCookieManager pigeonApiCookieManager = this.api;
        // Each case returns, so exactly one handler sees the message; reply must be an BasicMessageChannel.Reply or
        // the cast throws.
        switch (index) {
            case 0:
                ((PigeonApiCookieManager.Companion) null).e(pigeonApiCookieManager, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiCookieManager.Companion) null).b(pigeonApiCookieManager, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiCookieManager.Companion) null).f(pigeonApiCookieManager, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiCookieManager.Companion) null).c(pigeonApiCookieManager, message, (BasicMessageChannel.Reply) reply);
                return;
            // Index 4 lands here, as does any out-of-range value such as 9 or -1.
            default:
                ((PigeonApiCookieManager.Companion) null).d(pigeonApiCookieManager, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
