package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Routes to one of three PigeonApiLiveData handlers.
 */
public final class LiveDataChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiLiveData data;

    public LiveDataChannelHandler(PigeonApiLiveData data, int index) {
        this.index = index;
        this.data = data;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 goes to a and 1 goes to c. 2 and any other index go to b.
        switch (index) {
            case 0:
                PigeonApiLiveData.Companion.a(data, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiLiveData.Companion.c(data, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiLiveData.Companion.b(data, obj, (h5.b_2) reply);
                return;
        }
    }
}
