/*
 * Callback for the outcome of one location request, where the constructor chosen sets the mode.
 * The (map, callback, flag) form treats its argument as a Location and calls onLocationReceived.
 * The (map, flag, callback) form treats it as an Exception and calls onLocationFailed. Both carry
 * the same engine, request map, callback and flag.
 */
package com.telvodor.tracelet.sdk.location;

import kotlin.jvm.functions.Function1;

import android.location.Location;

import java.util.Map;

public final class LocationEngineResultCallback implements Function1 {
    public final int mode;
    public final LocationEngine engine;
    public final Map map;
    public final Function1 callback;
    public final boolean flag;

    /**
     * Only the order of the flag and callback parameters separates this constructor from the
     * failure one, so swapping them changes which handler runs.
     */
    public LocationEngineResultCallback(LocationEngine locationEngine, Map map, Function1 handleFunction, boolean flag) {
        mode = 0;
        engine = locationEngine;
        this.map = map;
        callback = handleFunction;
        this.flag = flag;
    }

    public LocationEngineResultCallback(LocationEngine locationEngine, Map map, boolean flag, Function1 handleFunction) {
        mode = 1;
        engine = locationEngine;
        this.map = map;
        this.flag = flag;
        callback = handleFunction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                Location location = (Location) obj;
                return LocationEngine.onLocationReceived(engine, map, callback, flag, location);
            default:
                Exception exception = (Exception) obj;
                return LocationEngine.onLocationFailed(engine, map, flag, callback, exception);
        }
    }
}
