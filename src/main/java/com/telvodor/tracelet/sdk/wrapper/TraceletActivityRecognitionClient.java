package com.telvodor.tracelet.sdk.wrapper;

import S7.l_2;

import android.app.PendingIntent;

/**
 * SDK-local abstraction of the GMS {@code ActivityRecognitionClient} surface.
 */
public interface TraceletActivityRecognitionClient {
    /**
     * Updates go to callbackIntent. onSuccess and onFailure report the outcome of the registration
     * call itself.
     */
    void requestActivityUpdates(long detectionIntervalMs, PendingIntent callbackIntent,
                                S7.a_2 onSuccess, l_2 onFailure);
    /**
     * Pass the same PendingIntent that was used for the matching request.
     */
    void removeActivityUpdates(PendingIntent callbackIntent,
                               S7.a_2 onSuccess, l_2 onFailure);
    void requestActivityTransitionUpdates(TraceletActivityTransitionRequest request,
                                          PendingIntent callbackIntent,
                                          S7.a_2 onSuccess, l_2 onFailure);
    void removeActivityTransitionUpdates(PendingIntent callbackIntent,
                                         S7.a_2 onSuccess, l_2 onFailure);
}
