package com.telvodor.tracelet.sdk.wrapper;

import android.content.Intent;

/**
 * SDK-local abstraction for parsing GMS Play Services broadcast intents into
 * SDK-local event types.
 */
public interface TraceletEventExtractor {
    /**
     * Each method turns a broadcast Intent received for a registered PendingIntent into an SDK
     * event type.
     */
    TraceletGeofencingEvent extractGeofencingEvent(Intent intent);
    TraceletActivityTransitionResult extractActivityTransitionResult(Intent intent);
    TraceletActivityRecognitionResult extractActivityRecognitionResult(Intent intent);
}
