/*
 * Forwards each channel message to one of three PigeonApiQualitySelector.Companion methods, chosen
 * by an index fixed at construction. The stored selector api, the message and the reply are
 * forwarded unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class QualitySelectorChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiQualitySelector selector;

    public QualitySelectorChannelHandler(PigeonApiQualitySelector selector, int index) {
        this.index = index;
        this.selector = selector;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to c and 1 to b; any other value, including 2 and negatives, reaches a.
        switch (index) {
            case 0:
                PigeonApiQualitySelector.Companion.c(selector, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiQualitySelector.Companion.b(selector, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiQualitySelector.Companion.a(selector, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
