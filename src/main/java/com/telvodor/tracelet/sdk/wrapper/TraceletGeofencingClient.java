/*
 * Defines the geofencing operations the SDK depends on. Adding or removing geofences reports the
 * outcome through a no-argument success callback or an Exception-taking failure callback.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import java.util.List;

/**
 * SDK-local abstraction of the geofencing client.
 */
public interface TraceletGeofencingClient {
    void addGeofences(TraceletGeofencingRequest request, PendingIntent callbackIntent,
                      kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);

    /**
     * Of the two removal overloads, this one removes by a list of request ids and the other
     * removes by the PendingIntent given when the geofences were added.
     */
    void removeGeofences(List<String> requestIds, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess,
                         kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);

    void removeGeofences(PendingIntent callbackIntent,
                         kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
}
