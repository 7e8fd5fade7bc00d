package com.telvodor.tracelet.sdk.wrapper;

import S7.l_2;

import android.app.PendingIntent;

import java.util.List;

/**
 * SDK-local abstraction of the geofencing client.
 */
public interface TraceletGeofencingClient {
    void addGeofences(TraceletGeofencingRequest request, PendingIntent callbackIntent,
                      S7.a_2 onSuccess, l_2 onFailure);

    /**
     * Removes only the geofences whose request ids are listed.
     */
    void removeGeofences(List<String> requestIds, S7.a_2 onSuccess,
                         l_2 onFailure);

    /**
     * Removes the geofences that were registered with this PendingIntent.
     */
    void removeGeofences(PendingIntent callbackIntent,
                         S7.a_2 onSuccess, l_2 onFailure);
}
