/*
 * Receives batches of locations and availability changes for location updates registered through
 * the location client.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.location.Location;

import java.util.List;

/** Abstracted location callback. */
public interface TraceletLocationCallback {
    void onLocationResult(List<? extends Location> locations);
    void onLocationAvailability(boolean isAvailable);
}
