package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Two-way router over PigeonApiImageProxy.
 */
public final class ImageProxyChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiImageProxy proxy;

    public ImageProxyChannelHandler(PigeonApiImageProxy proxy, int index) {
        this.index = index;
        this.proxy = proxy;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // The test is written the other way round from the capture request handler. Only 0 reaches
        // a, and every nonzero index reaches b.
        if (index != 0) {
            PigeonApiImageProxy.Companion.b(proxy, obj, (h5.b_2) reply);
        } else {
            PigeonApiImageProxy.Companion.a(proxy, obj, (h5.b_2) reply);
        }
    }
}
