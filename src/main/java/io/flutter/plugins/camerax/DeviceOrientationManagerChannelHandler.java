package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Dispatches to one of five PigeonApiDeviceOrientationManager handlers. Because index is final,
 * each instance serves a single message kind.
 */
public final class DeviceOrientationManagerChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiDeviceOrientationManager manager;

    public DeviceOrientationManagerChannelHandler(PigeonApiDeviceOrientationManager manager, int index) {
        this.index = index;
        this.manager = manager;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // The mapping is 0→b, 1→e, 2→a and 3→c, with 4 and any other value going to d. The
        // Companion letters don't follow index order, so keep the pairs when reordering cases.
        switch (index) {
            case 0:
                PigeonApiDeviceOrientationManager.Companion.b(manager, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiDeviceOrientationManager.Companion.e(manager, obj, (h5.b_2) reply);
                return;
            case 2:
                PigeonApiDeviceOrientationManager.Companion.a(manager, obj, (h5.b_2) reply);
                return;
            case 3:
                PigeonApiDeviceOrientationManager.Companion.c(manager, obj, (h5.b_2) reply);
                return;
            // Out-of-range indices are not rejected; they run d.
            default:
                PigeonApiDeviceOrientationManager.Companion.d(manager, obj, (h5.b_2) reply);
                return;
        }
    }
}
