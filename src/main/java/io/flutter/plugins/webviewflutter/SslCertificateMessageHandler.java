/*
 * Dispatches channel messages for the SSL certificate API. The handler stores an api object and an
 * index at construction, and each onMessage call forwards the message and reply to the one of five
 * PigeonApiSslCertificate.Companion methods that the index picks.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the SSL certificate handler selected by index.
public final class SslCertificateMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    /**
     * Passed unchanged to whichever method is selected; one api instance backs every index.
     */
    public final PigeonApiSslCertificate api;

    public SslCertificateMessageHandler(PigeonApiSslCertificate pigeonApiSslCertificate, int index) {
        this.index = index;
        this.api = pigeonApiSslCertificate;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiSslCertificate pigeonApiSslCertificate = this.api;
        // Renumbering cases changes which handler an existing index reaches. reply must be an
        // BasicMessageChannel.Reply or the cast throws.
        switch (index) {
            // The mapping runs 0 to e, 1 to c, 2 to b, 3 to d, and anything else to a, so index 4
            // and an out-of-range 12 both reach a.
            case 0:
                ((PigeonApiSslCertificate.Companion) null).e(pigeonApiSslCertificate, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiSslCertificate.Companion) null).c(pigeonApiSslCertificate, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiSslCertificate.Companion) null).b(pigeonApiSslCertificate, message, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                ((PigeonApiSslCertificate.Companion) null).d(pigeonApiSslCertificate, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiSslCertificate.Companion) null).a(pigeonApiSslCertificate, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
