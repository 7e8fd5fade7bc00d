/*
 * Dispatches channel messages for the web view API over twenty-three PigeonApiWebView.Companion
 * methods. A handler is built with the shared api object and a fixed index, and each onMessage
 * call passes the message and reply to the one method that index selects. Each case returns at
 * once, so no other method sees the message. Indices 0 to 21 have their own case, and any other
 * value reaches w.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the web view handler selected by index.
public final class WebViewMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Fixed at construction, so registering this handler on a channel with a given index ties that
     * channel to one method for the handler's lifetime.
     */
    public final int index;
    /**
     * The same api instance is handed to whichever method the index picks; the class keeps no
     * other state.
     */
    public final PigeonApiWebView api;

    /**
     * Takes the api first and the index second. No range check is made, so an index such as 30 is
     * stored as is and later dispatched to w.
     */
    public WebViewMessageHandler(PigeonApiWebView pigeonApiWebView, int index) {
        this.index = index;
        this.api = pigeonApiWebView;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiWebView pigeonApiWebView = this.api;
        // Examples: index 0 reaches i, 5 reaches a, 13 reaches x, 21 reaches o, and 22 or -1
        // reaches w. The letters carry no order, so match by case label when tracing a call.
        switch (index) {
            // reply must be an BasicMessageChannel.Reply in every branch, otherwise the cast throws
            // ClassCastException before the handler runs.
            case 0:
                ((PigeonApiWebView.Companion) null).i(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiWebView.Companion) null).b(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiWebView.Companion) null).u(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiWebView.Companion) null).k(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                ((PigeonApiWebView.Companion) null).f(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 5:
                ((PigeonApiWebView.Companion) null).a(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 6:
                ((PigeonApiWebView.Companion) null).c(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 7:
                ((PigeonApiWebView.Companion) null).p(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 8:
                ((PigeonApiWebView.Companion) null).t(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 9:
                ((PigeonApiWebView.Companion) null).d(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 10:
                ((PigeonApiWebView.Companion) null).v(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 11:
                ((PigeonApiWebView.Companion) null).h(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 12:
                ((PigeonApiWebView.Companion) null).m(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 13:
                ((PigeonApiWebView.Companion) null).x(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 14:
                ((PigeonApiWebView.Companion) null).l(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 15:
                ((PigeonApiWebView.Companion) null).r(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 16:
                ((PigeonApiWebView.Companion) null).n(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 17:
                ((PigeonApiWebView.Companion) null).g(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 18:
                ((PigeonApiWebView.Companion) null).e(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 19:
                ((PigeonApiWebView.Companion) null).q(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 20:
                ((PigeonApiWebView.Companion) null).j(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 21:
                ((PigeonApiWebView.Companion) null).o(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
            // An out-of-range index is not reported; it runs w just as index 22 does. A new case
            // 22 would move index 22 away from w, while out-of-range values would still reach w.
            default:
                ((PigeonApiWebView.Companion) null).w(pigeonApiWebView, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
