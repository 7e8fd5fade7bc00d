/*
 * Runnable that hands a map to a callback through LocationEngine: mode 0 passes it to
 * deliverLocation, and any other mode passes it to deliverError.
 */
package com.telvodor.tracelet.sdk.location;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class LocationMapTask implements Runnable {
    public final int mode;
    public final Function1 callback;
    public final Map map;

    public LocationMapTask(Function1 handleFunction, Map map, int i) {
        mode = i;
        callback = handleFunction;
        this.map = map;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LocationEngine.deliverLocation(callback, map);
                return;
            default:
                LocationEngine.deliverError(callback, map);
                return;
        }
    }
}
