/*
 * Defines the activity recognition operations the SDK depends on, so that callers never reach the
 * Play Services client directly. Each operation reports acceptance asynchronously: onSuccess takes
 * no arguments and onFailure receives the Exception.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

/**
 * SDK-local abstraction of the GMS {@code ActivityRecognitionClient} surface.
 */
public interface TraceletActivityRecognitionClient {
    /**
     * Activity results come back through callbackIntent, since neither callback carries result
     * data.
     */
    void requestActivityUpdates(long detectionIntervalMs, PendingIntent callbackIntent,
                                kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
    void removeActivityUpdates(PendingIntent callbackIntent,
                               kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
    void requestActivityTransitionUpdates(TraceletActivityTransitionRequest request,
                                          PendingIntent callbackIntent,
                                          kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
    /**
     * Takes only a PendingIntent and no request, so that intent is the only thing that identifies
     * which registration is removed.
     */
    void removeActivityTransitionUpdates(PendingIntent callbackIntent,
                                         kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
}
