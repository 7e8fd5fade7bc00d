/*
 * Single-argument handler that casts or unboxes its argument to the type its mode expects and
 * passes it, with the stored TraceletSdk, to the matching static handler. Modes 0 to 11 each map
 * to one handler, and any other mode falls through to onEventMap.
 */
package com.telvodor.tracelet.sdk;

import functions.HandleFunction;

import java.util.Map;

public final class TraceletSdkCallback implements HandleFunction {
    public final int mode;
    public final TraceletSdk sdk;

    public TraceletSdkCallback(TraceletSdk traceletSdk, int i) {
        mode = i;
        sdk = traceletSdk;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast follows the mode, so callers must pair each mode with a matching value. For
        // example, mode 2 needs a Double: a Boolean throws ClassCastException, and a null throws
        // NullPointerException on unboxing.
        switch (mode) {
            case 0:
                return TraceletSdk.onConfigMap(sdk, (Map) obj);
            case 1:
                return TraceletSdk.onEnabledChanged(sdk, ((Boolean) obj).booleanValue());
            case 2:
                return TraceletSdk.onInterval(sdk, ((Double) obj).doubleValue());
            case 3:
                return TraceletSdk.onDistance(sdk, ((Double) obj).doubleValue());
            case 4:
                return TraceletSdk.onAccuracy(sdk, ((Double) obj).doubleValue());
            case 5:
                return TraceletSdk.onRadius(sdk, ((Double) obj).doubleValue());
            case 6:
                return TraceletSdk.onSpeed(sdk, ((Double) obj).doubleValue());
            case 7:
                return TraceletSdk.onMessage(sdk, (String) obj);
            case 8:
                return TraceletSdk.onIdentifier(sdk, (String) obj);
            case 9:
                return TraceletSdk.onStatusText(sdk, (String) obj);
            case 10:
                return TraceletSdk.onTimeout(sdk, ((Double) obj).doubleValue());
            case 11:
                return TraceletSdk.onPayload(sdk, (Map) obj);
            default:
                return TraceletSdk.onEventMap(sdk, (Map) obj);
        }
    }
}
