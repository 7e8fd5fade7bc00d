package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the VideoCapture companion handler selected by {@code type}. */
public final class VideoCaptureMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final PigeonApiVideoCapture capture;
    public final int type;

    public VideoCaptureMessageHandler(PigeonApiVideoCapture pigeonApiVideoCapture, int type) {
        this.type = type;
        this.capture = pigeonApiVideoCapture;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // 0 picks b and 1 picks c; every other value, negatives included, falls through to a. The
        // reply must be an BasicMessageChannel.Reply or null.
        int kind = this.type;
        if (kind == 0) {
            ((PigeonApiVideoCapture.Companion) null).b(this.capture, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            ((PigeonApiVideoCapture.Companion) null).c(this.capture, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((PigeonApiVideoCapture.Companion) null).a(this.capture, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
