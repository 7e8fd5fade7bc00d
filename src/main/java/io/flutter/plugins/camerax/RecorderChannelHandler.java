package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Routes to one of five PigeonApiRecorder handlers, chosen by a final index.
 */
public final class RecorderChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiRecorder recorder;

    public RecorderChannelHandler(PigeonApiRecorder recorder, int index) {
        this.index = index;
        this.recorder = recorder;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // The mapping is 0→d, 1→b, 2→a and 3→c. The default sends 4 and every other value to e.
        switch (index) {
            case 0:
                PigeonApiRecorder.Companion.d(recorder, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiRecorder.Companion.b(recorder, obj, (h5.b_2) reply);
                return;
            case 2:
                PigeonApiRecorder.Companion.a(recorder, obj, (h5.b_2) reply);
                return;
            case 3:
                PigeonApiRecorder.Companion.c(recorder, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiRecorder.Companion.e(recorder, obj, (h5.b_2) reply);
                return;
        }
    }
}
