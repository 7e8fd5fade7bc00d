/*
 * Forwards each channel message to one of five PigeonApiRecorder.Companion methods, chosen by an
 * index fixed in the constructor. The stored recorder api, the raw message and the reply pass
 * through unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class RecorderChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiRecorder recorder;

    public RecorderChannelHandler(PigeonApiRecorder recorder, int index) {
        this.index = index;
        this.recorder = recorder;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to d, 1 to b, 2 to a and 3 to c; every other value, such as 4, 10 or
        // -1, goes to the default e.
        switch (index) {
            case 0:
                PigeonApiRecorder.Companion.d(recorder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiRecorder.Companion.b(recorder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiRecorder.Companion.a(recorder, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                PigeonApiRecorder.Companion.c(recorder, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiRecorder.Companion.e(recorder, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
