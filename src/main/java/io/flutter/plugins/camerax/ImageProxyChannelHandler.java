/*
 * Forwards each channel message to one of two PigeonApiImageProxy.Companion methods, chosen by a
 * fixed index, with the stored proxy api, message and reply unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ImageProxyChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiImageProxy proxy;

    public ImageProxyChannelHandler(PigeonApiImageProxy proxy, int index) {
        this.index = index;
        this.proxy = proxy;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The test is for nonzero first, so index 0 takes the else branch to a and all other
        // values go to b.
        if (index != 0) {
            PigeonApiImageProxy.Companion.b(proxy, obj, (BasicMessageChannel.Reply) reply);
        } else {
            PigeonApiImageProxy.Companion.a(proxy, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
