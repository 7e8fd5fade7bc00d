/*
 * Zero-argument supplier that returns whatever the TraceletSdk static method for its mode returns.
 * Modes 0 to 6 each select one supply method, and any other value, including negatives, selects
 * supplyPermissions. The SDK and the mode are final, so one supplier keeps reading the same
 * instance.
 */
package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function0;

public final class TraceletSdkSupplier implements Function0 {
    public final int mode;
    public final TraceletSdk sdk;

    public TraceletSdkSupplier(TraceletSdk traceletSdk, int i) {
        mode = i;
        sdk = traceletSdk;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return TraceletSdk.supplyConfig(sdk);
            case 1:
                return TraceletSdk.supplyState(sdk);
            case 2:
                return TraceletSdk.supplyStatus(sdk);
            case 3:
                return TraceletSdk.supplyLocation(sdk);
            case 4:
                return TraceletSdk.supplySettings(sdk);
            case 5:
                return TraceletSdk.supplyLog(sdk);
            case 6:
                return TraceletSdk.supplyGeofences(sdk);
            default:
                return TraceletSdk.supplyPermissions(sdk);
        }
    }
}
