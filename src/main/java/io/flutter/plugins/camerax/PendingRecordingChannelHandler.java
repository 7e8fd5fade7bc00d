/*
 * Forwards each channel message to one of three PigeonApiPendingRecording.Companion methods,
 * chosen by an index set once in the constructor. The stored recording api, the raw message and
 * the reply are passed through unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PendingRecordingChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiPendingRecording recording;

    public PendingRecordingChannelHandler(PigeonApiPendingRecording recording, int index) {
        this.index = index;
        this.recording = recording;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to b and 1 to a; every other value, such as 2 or -1, goes to the
        // default c.
        switch (index) {
            case 0:
                PigeonApiPendingRecording.Companion.b(recording, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiPendingRecording.Companion.a(recording, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiPendingRecording.Companion.c(recording, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
