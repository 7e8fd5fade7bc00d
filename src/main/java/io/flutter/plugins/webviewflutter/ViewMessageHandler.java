package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

// Routes a channel message to the view handler selected by index.
public final class ViewMessageHandler implements b_2 {
    /**
     * Fixed at construction; 0 to 5 map to b, e, c, a, g and d, and anything else maps to f.
     */
    public final int index;
    public final PigeonApiView api;

    public ViewMessageHandler(PigeonApiView pigeonApiView, int index) {
        this.index = index;
        this.api = pigeonApiView;
    }

    @Override
    public final void onMessage(Object message, c_2 reply) {
        int index = this.index;
        PigeonApiView pigeonApiView = this.api;
        // Indices are positional: inserting a case shifts every later index onto a different
        // handler. reply must be an h5.b_2 or the cast throws.
        switch (index) {
            case 0:
                ((PigeonApiView.Companion) null).b(pigeonApiView, message, (h5.b_2) reply);
                return;
            case 1:
                ((PigeonApiView.Companion) null).e(pigeonApiView, message, (h5.b_2) reply);
                return;
            case 2:
                ((PigeonApiView.Companion) null).c(pigeonApiView, message, (h5.b_2) reply);
                return;
            case 3:
                ((PigeonApiView.Companion) null).a(pigeonApiView, message, (h5.b_2) reply);
                return;
            case 4:
                ((PigeonApiView.Companion) null).g(pigeonApiView, message, (h5.b_2) reply);
                return;
            case 5:
                ((PigeonApiView.Companion) null).d(pigeonApiView, message, (h5.b_2) reply);
                return;
            default:
                ((PigeonApiView.Companion) null).f(pigeonApiView, message, (h5.b_2) reply);
                return;
        }
    }
}
