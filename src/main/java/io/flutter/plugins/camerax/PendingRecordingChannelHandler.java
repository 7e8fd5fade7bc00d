package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Routes to one of three PigeonApiPendingRecording handlers by the fixed index.
 */
public final class PendingRecordingChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiPendingRecording recording;

    public PendingRecordingChannelHandler(PigeonApiPendingRecording recording, int index) {
        this.index = index;
        this.recording = recording;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 goes to b and 1 goes to a. 2 and every other value reach c through the default.
        switch (index) {
            case 0:
                PigeonApiPendingRecording.Companion.b(recording, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiPendingRecording.Companion.a(recording, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiPendingRecording.Companion.c(recording, obj, (h5.b_2) reply);
                return;
        }
    }
}
