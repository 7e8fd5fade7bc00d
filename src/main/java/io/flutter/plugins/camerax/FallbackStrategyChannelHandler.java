/*
 * Forwards each channel message to one of four PigeonApiFallbackStrategy.Companion methods, chosen
 * by an index fixed in the constructor. The stored strategy api, the raw message and the reply are
 * passed straight through.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class FallbackStrategyChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiFallbackStrategy strategy;

    public FallbackStrategyChannelHandler(PigeonApiFallbackStrategy strategy, int index) {
        this.index = index;
        this.strategy = strategy;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to d, 1 to a and 2 to c; every other value, including 3 and negatives,
        // goes to the default b.
        switch (index) {
            case 0:
                PigeonApiFallbackStrategy.Companion.d(strategy, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiFallbackStrategy.Companion.a(strategy, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiFallbackStrategy.Companion.c(strategy, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiFallbackStrategy.Companion.b(strategy, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
