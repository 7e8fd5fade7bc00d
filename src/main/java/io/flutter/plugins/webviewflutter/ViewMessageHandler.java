/*
 * Routes each channel message for the view API to one of seven PigeonApiView.Companion methods.
 * The index fixed in the constructor picks the method, and the shared api object and the reply
 * travel with the message.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the view handler selected by index.
public final class ViewMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    public final PigeonApiView api;

    /**
     * Takes the api first and the index second, unlike AndroidMessageHandler, so passing an int
     * first and an api second does not compile.
     */
    public ViewMessageHandler(PigeonApiView pigeonApiView, int index) {
        this.index = index;
        this.api = pigeonApiView;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiView pigeonApiView = this.api;
        // Indices are positional: inserting a case shifts every later index onto a different
        // handler. reply must be an BasicMessageChannel.Reply or the cast throws.
        switch (index) {
            // The order is b, e, c, a, g, d for indices 0 to 5, so index 3 reaches a, while index
            // 6 or any other value reaches f through the default.
            case 0:
                ((PigeonApiView.Companion) null).b(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiView.Companion) null).e(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiView.Companion) null).c(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiView.Companion) null).a(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                ((PigeonApiView.Companion) null).g(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            case 5:
                ((PigeonApiView.Companion) null).d(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiView.Companion) null).f(pigeonApiView, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
