/*
 * Forwards each channel message to one of three PigeonApiLiveData.Companion methods, chosen by an
 * index fixed in the constructor. The stored data api, the message and the reply pass through
 * unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class LiveDataChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiLiveData data;

    public LiveDataChannelHandler(PigeonApiLiveData data, int index) {
        this.index = index;
        this.data = data;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to a and 1 to c; everything else, including 2 and negatives, goes to b.
        switch (index) {
            case 0:
                PigeonApiLiveData.Companion.a(data, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiLiveData.Companion.c(data, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiLiveData.Companion.b(data, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
