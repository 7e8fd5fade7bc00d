package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * A fixed index picks one of four PigeonApiImageCapture handlers.
 */
public final class ImageCaptureChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiImageCapture capture;

    public ImageCaptureChannelHandler(PigeonApiImageCapture capture, int index) {
        this.index = index;
        this.capture = capture;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // The mapping is 0→d, 1→c and 2→b. The default maps 3 and any other index to a.
        switch (index) {
            case 0:
                // The reply is cast to h5.b_2 before the call, so a reply of another type throws
                // ClassCastException here.
                PigeonApiImageCapture.Companion.d(capture, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiImageCapture.Companion.c(capture, obj, (h5.b_2) reply);
                return;
            case 2:
                PigeonApiImageCapture.Companion.b(capture, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiImageCapture.Companion.a(capture, obj, (h5.b_2) reply);
                return;
        }
    }
}
