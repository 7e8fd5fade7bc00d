/*
 * Forwards each channel message to one of six PigeonApiFocusMeteringActionBuilder.Companion
 * methods, selected by an index fixed when the handler is built. The stored builder api, the
 * message and the reply go through unchanged, and the handler keeps no other state.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class FocusMeteringActionBuilderChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiFocusMeteringActionBuilder builder;

    public FocusMeteringActionBuilderChannelHandler(PigeonApiFocusMeteringActionBuilder builder, int index) {
        this.index = index;
        this.builder = builder;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to a, 1 to e, 2 to d, 3 to c and 4 to f. Any other index, for example 5
        // or -1, falls to b, so an unexpected value still dispatches rather than failing.
        switch (index) {
            case 0:
                PigeonApiFocusMeteringActionBuilder.Companion.a(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiFocusMeteringActionBuilder.Companion.e(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiFocusMeteringActionBuilder.Companion.d(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                PigeonApiFocusMeteringActionBuilder.Companion.c(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                PigeonApiFocusMeteringActionBuilder.Companion.f(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiFocusMeteringActionBuilder.Companion.b(builder, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
