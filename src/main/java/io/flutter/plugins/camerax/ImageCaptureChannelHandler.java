/*
 * Forwards each channel message to one of four PigeonApiImageCapture.Companion methods, chosen by
 * an index fixed in the constructor. The stored capture api, the raw message and the reply are
 * passed through, and nothing else is kept.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ImageCaptureChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiImageCapture capture;

    public ImageCaptureChannelHandler(PigeonApiImageCapture capture, int index) {
        this.index = index;
        this.capture = capture;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to d, 1 to c and 2 to b; any other index, such as 3, 7 or -1, takes the
        // default to a.
        switch (index) {
            case 0:
                // The reply is cast to BasicMessageChannel.Reply before the call, so a reply of another type throws
                // ClassCastException here.
                PigeonApiImageCapture.Companion.d(capture, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiImageCapture.Companion.c(capture, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiImageCapture.Companion.b(capture, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiImageCapture.Companion.a(capture, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
