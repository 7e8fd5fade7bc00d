/*
 * Dispatches each channel message to one of five PigeonApiDeviceOrientationManager.Companion
 * methods, picked by an index set once in the constructor. The stored manager, the raw message and
 * the reply are forwarded unchanged, and nothing is returned or kept.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class DeviceOrientationManagerChannelHandler implements BasicMessageChannel.MessageHandler
{
    /**
     * Fixed route key, read on every message and never reassigned, so one instance always serves
     * the same channel method.
     */
    public final int index;
    public final PigeonApiDeviceOrientationManager manager;

    public DeviceOrientationManagerChannelHandler(PigeonApiDeviceOrientationManager manager, int index) {
        this.index = index;
        this.manager = manager;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to b, 1 to e, 2 to a and 3 to c. The letters do not follow index order,
        // so adding a case means checking each target against this table.
        switch (index) {
            case 0:
                PigeonApiDeviceOrientationManager.Companion.b(manager, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiDeviceOrientationManager.Companion.e(manager, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiDeviceOrientationManager.Companion.a(manager, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                PigeonApiDeviceOrientationManager.Companion.c(manager, obj, (BasicMessageChannel.Reply) reply);
                return;
            // Absorbs out-of-range values too, so 4, 5 or -1 all reach d.
            default:
                PigeonApiDeviceOrientationManager.Companion.d(manager, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
