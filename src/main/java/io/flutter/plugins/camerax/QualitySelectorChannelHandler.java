package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Three-way router over PigeonApiQualitySelector.
 */
public final class QualitySelectorChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiQualitySelector selector;

    public QualitySelectorChannelHandler(PigeonApiQualitySelector selector, int index) {
        this.index = index;
        this.selector = selector;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 goes to c and 1 goes to b. 2 and any other value take a, so an out-of-range index is
        // not an error here.
        switch (index) {
            case 0:
                PigeonApiQualitySelector.Companion.c(selector, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiQualitySelector.Companion.b(selector, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiQualitySelector.Companion.a(selector, obj, (h5.b_2) reply);
                return;
        }
    }
}
