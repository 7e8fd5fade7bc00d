/*
 * Routes each channel message for the certificate distinguished-name API to one of four
 * PigeonApiSslCertificateDName.Companion methods. The method is chosen by an index fixed when the
 * handler is built, and the message travels with the shared api object and the reply.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the certificate distinguished name handler selected by index.
public final class SslCertificateDNameMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Set only in the constructor and final, so the target method cannot change after the handler
     * is registered.
     */
    public final int index;
    public final PigeonApiSslCertificateDName api;

    public SslCertificateDNameMessageHandler(PigeonApiSslCertificateDName pigeonApiSslCertificateDName, int index) {
        this.index = index;
        this.api = pigeonApiSslCertificateDName;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiSslCertificateDName pigeonApiSslCertificateDName = this.api;
        // Each case returns, so exactly one handler runs; reply must be an BasicMessageChannel.Reply or the cast
        // throws.
        switch (index) {
            case 0:
                ((PigeonApiSslCertificateDName.Companion) null).c(pigeonApiSslCertificateDName, message, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                ((PigeonApiSslCertificateDName.Companion) null).a(pigeonApiSslCertificateDName, message, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                ((PigeonApiSslCertificateDName.Companion) null).b(pigeonApiSslCertificateDName, message, (BasicMessageChannel.Reply) reply);
                return;
            // Index 3 lands here, as does any value outside 0 to 2, such as 4 or -1; note that
            // index 0 maps to c, not a.
            default:
                ((PigeonApiSslCertificateDName.Companion) null).d(pigeonApiSslCertificateDName, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
