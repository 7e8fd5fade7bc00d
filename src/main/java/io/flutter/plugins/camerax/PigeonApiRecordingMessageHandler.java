/*
 * Passes a message from a BasicMessageChannel to one of four PigeonApiRecording companion
 * handlers, giving each the stored recording api, the raw message and the reply. The final int set
 * in the constructor fixes which handler an instance calls.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the Recording companion handler selected by {@code type}. */
public final class PigeonApiRecordingMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PigeonApiRecording recording;
    public final int type;

    public PigeonApiRecordingMessageHandler(PigeonApiRecording pigeonApiRecording, int type) {
        this.type = type;
        this.recording = pigeonApiRecording;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 picks c, 1 picks b and 2 picks d, and every other value, negatives included, falls
        // through to a.
        if (kind == 0) {
            ((PigeonApiRecording.Companion) null).c(this.recording, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            ((PigeonApiRecording.Companion) null).b(this.recording, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 2) {
            ((PigeonApiRecording.Companion) null).d(this.recording, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((PigeonApiRecording.Companion) null).a(this.recording, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
