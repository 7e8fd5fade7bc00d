package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Routes an incoming message to one of two PigeonApiCaptureRequest handlers. The index is final,
 * so an instance always takes the same branch.
 */
public final class CaptureRequestChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiCaptureRequest request;

    public CaptureRequestChannelHandler(PigeonApiCaptureRequest request, int index) {
        this.index = index;
        this.request = request;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        int i = index;
        // Index 0 goes to b. Every other value, including negatives, goes to a.
        if (i == 0) {
            PigeonApiCaptureRequest.Companion.b(request, obj, (h5.b_2) reply);
        } else {
            PigeonApiCaptureRequest.Companion.a(request, obj, (h5.b_2) reply);
        }
    }
}
