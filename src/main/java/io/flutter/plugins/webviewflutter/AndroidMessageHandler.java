/*
 * Dispatches incoming channel messages for eight Pigeon API types from one handler class. The
 * constructor fixes an index and an untyped api object, and onMessage casts the api to the type
 * that index selects and passes it, the message and the reply to that type's Companion method a.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the handler of the API selected by index.
public final class AndroidMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    /**
     * Typed Object because each index expects a different API class. An api of the wrong class for
     * its index, such as a PigeonApiCertificate with index 3, throws ClassCastException at the
     * cast in onMessage.
     */
    public final Object api;

    public AndroidMessageHandler(int index, Object api) {
        this.index = index;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.index) {
            case 0:
                ((PigeonApiAndroidMessage.Companion) null).a((PigeonApiAndroidMessage) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiCertificate.Companion) null).a((PigeonApiCertificate) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiCustomViewCallback.Companion) null).a((PigeonApiCustomViewCallback) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiDownloadListener.Companion) null).a((PigeonApiDownloadListener) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                ((PigeonApiGeolocationPermissionsCallback.Companion) null).a((PigeonApiGeolocationPermissionsCallback) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 5:
                ((PigeonApiJavaScriptChannel.Companion) null).a((PigeonApiJavaScriptChannel) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            case 6:
                ((PigeonApiWebSettingsCompat.Companion) null).a((PigeonApiWebSettingsCompat) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
            // Index 7 lands here, as does any out-of-range value such as 9 or -1, which then casts
            // api to PigeonApiWebViewFeature.
            default:
                ((PigeonApiWebViewFeature.Companion) null).a((PigeonApiWebViewFeature) this.api, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
