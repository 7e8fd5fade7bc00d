/*
 * Forwards each channel message to one of two PigeonApiMeteringPointFactory.Companion methods,
 * chosen by a fixed index. The stored factory api, the message and the reply are passed on as they
 * are.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class MeteringPointFactoryChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiMeteringPointFactory factory;

    public MeteringPointFactoryChannelHandler(PigeonApiMeteringPointFactory factory, int index) {
        this.index = index;
        this.factory = factory;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Index 0 goes to a, and any nonzero value, positive or negative, goes to b.
        if (index != 0) {
            PigeonApiMeteringPointFactory.Companion.b(factory, obj, (BasicMessageChannel.Reply) reply);
        } else {
            PigeonApiMeteringPointFactory.Companion.a(factory, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
