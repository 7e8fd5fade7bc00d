/*
 * Forwards each channel message to one of six PigeonApiProcessCameraProvider.Companion methods,
 * selected by an index set once in the constructor. The stored provider api, the message and the
 * reply go through as they are, and nothing is returned or cached.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ProcessCameraProviderChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiProcessCameraProvider provider;

    public ProcessCameraProviderChannelHandler(PigeonApiProcessCameraProvider provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to c, 1 to b, 2 to e, 3 to g and 4 to f. Every other value, for example
        // 5 or -1, falls to a, so the letters give no hint of index order and new cases must be
        // checked against this table.
        switch (index) {
            case 0:
                PigeonApiProcessCameraProvider.Companion.c(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiProcessCameraProvider.Companion.b(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiProcessCameraProvider.Companion.e(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                PigeonApiProcessCameraProvider.Companion.g(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                PigeonApiProcessCameraProvider.Companion.f(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiProcessCameraProvider.Companion.a(provider, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
