/*
 * Serves as the reply object for outgoing channel calls. Each instance pairs a callback with an
 * index, and when the channel delivers a reply, reply(obj) passes the callback and the raw reply
 * value to one static method on a Pigeon API class picked by that index. Indices 0 through 24 each
 * name a class and method, and every other value reaches PigeonApiX509Certificate.a. It holds no
 * api object; the index and the callback are its only state.
 */
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function1;
import io.flutter.plugin.common.BasicMessageChannel;

// Hands a channel reply to the response handler selected by index.
public final class PigeonReplyHandler implements BasicMessageChannel.Reply {
    public final int index;
    /**
     * Passed unchanged, together with the reply value, to the selected static method; reply never
     * invokes it directly.
     */
    public final Function1 callback;

    public PigeonReplyHandler(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void reply(Object obj) {
        // Example: index 6 calls PigeonApiWebView.a and index 7 calls PigeonApiWebView.b, so two
        // handlers targeting the same class differ only by index; index 26 or -1 reaches the
        // default.
        switch (this.index) {
            case 0:
                PigeonApiWebChromeClient.i(this.callback, obj);
                return;
            case 1:
                PigeonApiWebResourceError.a(this.callback, obj);
                return;
            case 2:
                PigeonApiWebResourceRequest.a(this.callback, obj);
                return;
            case 3:
                PigeonApiWebResourceResponse.a(this.callback, obj);
                return;
            case 4:
                PigeonApiWebSettings.a(this.callback, obj);
                return;
            case 5:
                PigeonApiWebStorage.a(this.callback, obj);
                return;
            case 6:
                PigeonApiWebView.a(this.callback, obj);
                return;
            case 7:
                PigeonApiWebView.b(this.callback, obj);
                return;
            case 8:
                // Indices 8 through 23 all target PigeonApiWebViewClient, sixteen methods in no
                // alphabetical order, so check the case label rather than the letter before
                // changing one.
                PigeonApiWebViewClient.g(this.callback, obj);
                return;
            case 9:
                PigeonApiWebViewClient.a(this.callback, obj);
                return;
            case 10:
                PigeonApiWebViewClient.m(this.callback, obj);
                return;
            case 11:
                PigeonApiWebViewClient.e(this.callback, obj);
                return;
            case 12:
                PigeonApiWebViewClient.h(this.callback, obj);
                return;
            case 13:
                PigeonApiWebViewClient.i(this.callback, obj);
                return;
            case 14:
                PigeonApiWebViewClient.f(this.callback, obj);
                return;
            case 15:
                PigeonApiWebViewClient.n(this.callback, obj);
                return;
            case 16:
                PigeonApiWebViewClient.p(this.callback, obj);
                return;
            case 17:
                PigeonApiWebViewClient.c(this.callback, obj);
                return;
            case 18:
                PigeonApiWebViewClient.l(this.callback, obj);
                return;
            case 19:
                PigeonApiWebViewClient.k(this.callback, obj);
                return;
            case 20:
                PigeonApiWebViewClient.j(this.callback, obj);
                return;
            case 21:
                PigeonApiWebViewClient.b(this.callback, obj);
                return;
            case 22:
                PigeonApiWebViewClient.d(this.callback, obj);
                return;
            case 23:
                PigeonApiWebViewClient.o(this.callback, obj);
                return;
            case 24:
                PigeonApiWebViewPoint.a(this.callback, obj);
                return;
            default:
                PigeonApiX509Certificate.a(this.callback, obj);
                return;
        }
    }
}
