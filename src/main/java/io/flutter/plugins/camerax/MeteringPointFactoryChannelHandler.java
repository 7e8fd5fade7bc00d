package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Two-way router over PigeonApiMeteringPointFactory.
 */
public final class MeteringPointFactoryChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiMeteringPointFactory factory;

    public MeteringPointFactoryChannelHandler(PigeonApiMeteringPointFactory factory, int index) {
        this.index = index;
        this.factory = factory;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // Zero selects a. Every other index, including negatives, selects b.
        if (index != 0) {
            PigeonApiMeteringPointFactory.Companion.b(factory, obj, (h5.b_2) reply);
        } else {
            PigeonApiMeteringPointFactory.Companion.a(factory, obj, (h5.b_2) reply);
        }
    }
}
