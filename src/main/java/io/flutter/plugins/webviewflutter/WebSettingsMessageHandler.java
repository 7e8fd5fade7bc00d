/*
 * Dispatches channel messages for the web settings API across seventeen
 * PigeonApiWebSettings.Companion methods. Each handler instance is built with the shared api
 * object and a fixed index, and each onMessage call forwards the message and reply to the single
 * method that index picks, returning right after it. Indices 0 through 15 each name a method, and
 * every other value reaches n.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the web settings handler selected by index.
public final class WebSettingsMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Final and set once, so a registered handler always reaches the same method; a channel that
     * needs a different operation needs its own instance with a different index.
     */
    public final int index;
    public final PigeonApiWebSettings api;

    /**
     * Takes the api first and the index second. Any int is accepted: an out-of-range value is not
     * rejected here but falls to the default branch at dispatch.
     */
    public WebSettingsMessageHandler(PigeonApiWebSettings pigeonApiWebSettings, int index) {
        this.index = index;
        this.api = pigeonApiWebSettings;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiWebSettings pigeonApiWebSettings = this.api;
        // Method letters follow no order by index: 0 maps to l, 10 to a, 14 to p and 15 to q.
        // Index 16 and any out-of-range value such as 40 or -1 map to n.
        switch (index) {
            // reply must be an BasicMessageChannel.Reply in every branch, otherwise the cast throws
            // ClassCastException before the handler runs.
            case 0:
                ((PigeonApiWebSettings.Companion) null).l(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiWebSettings.Companion) null).f(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiWebSettings.Companion) null).e(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiWebSettings.Companion) null).c(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                ((PigeonApiWebSettings.Companion) null).i(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 5:
                ((PigeonApiWebSettings.Companion) null).b(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 6:
                ((PigeonApiWebSettings.Companion) null).g(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 7:
                ((PigeonApiWebSettings.Companion) null).d(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 8:
                ((PigeonApiWebSettings.Companion) null).k(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 9:
                ((PigeonApiWebSettings.Companion) null).j(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 10:
                ((PigeonApiWebSettings.Companion) null).a(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 11:
                ((PigeonApiWebSettings.Companion) null).o(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 12:
                ((PigeonApiWebSettings.Companion) null).h(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 13:
                ((PigeonApiWebSettings.Companion) null).m(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 14:
                ((PigeonApiWebSettings.Companion) null).p(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            case 15:
                ((PigeonApiWebSettings.Companion) null).q(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
            // The default catches everything past 15, so adding a new case 16 would take that
            // index away from n, and n would then need its own case.
            default:
                ((PigeonApiWebSettings.Companion) null).n(pigeonApiWebSettings, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
