/*
 * Adapts a Kotlin two-argument function to one of three static targets, selected by kind. Kind 0
 * reads two Doubles as latitude and longitude and passes them to LocationService.updateGeofences.
 * Kinds 1 and 2 read camera options and a continuation and hand them to the fly or easing viewport
 * function. The first and second fields carry the fixed receivers that each branch needs.
 */
package com.telvodor.tracelet.sdk.service;

import com.telvodor.tracelet.sdk.ConfigManager;
import com.telvodor.tracelet.sdk.geofence.GeofenceManager;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.mapbox_maps.ViewportControllerKt;
import com.mapbox.maps.mapbox_maps.pigeons._EasingViewportTransitionOptions;
import com.mapbox.maps.mapbox_maps.pigeons._FlyViewportTransitionOptions;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback; kind selects between the geofence update and the
 * fly / easing viewport transitions.
 */
public final class ViewportTransitionHandler implements Function2 {
    public final int kind;
    /**
     * What this holds depends on kind: a GeofenceManager for 0, fly transition options for 1, and
     * easing transition options otherwise.
     */
    public final Object first;
    /**
     * A ConfigManager for kind 0; for the viewport kinds it is passed through uncast as the second
     * argument.
     */
    public final Object second;

    public ViewportTransitionHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (kind) {
            case 0: {
                // Both arguments must be boxed Doubles in latitude, longitude order, or the
                // unboxing casts throw.
                double lat = (Double) firstArg;
                double lon = (Double) secondArg;
                return LocationService.updateGeofences((GeofenceManager) first, (ConfigManager) second, lat, lon);
            }
            case 1: {
                CameraOptions cameraOptions = (CameraOptions) firstArg;
                kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) secondArg;
                // The viewport function's return value is passed straight back to the caller
                // without change.
                return ViewportControllerKt.b((_FlyViewportTransitionOptions) first, second, cameraOptions, cont);
            }
            // Any kind other than 0 or 1 falls through to the easing transition.
            default: {
                CameraOptions cameraOptions = (CameraOptions) firstArg;
                kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) secondArg;
                return ViewportControllerKt.a((_EasingViewportTransitionOptions) first, second, cameraOptions, cont);
            }
        }
    }
}
