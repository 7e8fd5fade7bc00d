package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Same two-way routing as the capture request handler, over PigeonApiCaptureRequestOptions.
 */
public final class CaptureRequestOptionsChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiCaptureRequestOptions options;

    public CaptureRequestOptionsChannelHandler(PigeonApiCaptureRequestOptions options, int index) {
        this.index = index;
        this.options = options;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        int i = index;
        // Only 0 selects b. A wrong index silently runs a rather than failing.
        if (i == 0) {
            PigeonApiCaptureRequestOptions.Companion.b(options, obj, (h5.b_2) reply);
        } else {
            PigeonApiCaptureRequestOptions.Companion.a(options, obj, (h5.b_2) reply);
        }
    }
}
