/*
 * Reads Play's geofencing, activity-transition and activity-recognition results out of a broadcast
 * Intent and copies them field by field into the SDK's own types, so callers never touch Play
 * classes. Nothing is filtered or reordered.
 */
package com.telvodor.tracelet.sdk.wrapper

import android.content.Intent

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.GeofencingEvent

/** [TraceletEventExtractor] over the Play result classes; an intent without a result gives null. */
internal class PlayEventExtractor : TraceletEventExtractor {

    override fun extractGeofencingEvent(intent: Intent): TraceletGeofencingEvent? {
        // fromIntent gives null when the Intent carries no geofencing event.
        val event = GeofencingEvent.fromIntent(intent) ?: return null
        return TraceletGeofencingEvent(
            hasError = event.hasError(),
            errorCode = event.errorCode,
            geofenceTransition = event.geofenceTransition,
            triggeringGeofences = event.triggeringGeofences?.map {
                TraceletGeofence(
                    it.requestId, it.latitude, it.longitude, it.radius,
                    it.expirationTime, it.transitionTypes, it.loiteringDelay,
                )
            },
            triggeringLocation = event.triggeringLocation,
        )
    }

    override fun extractActivityTransitionResult(intent: Intent): TraceletActivityTransitionResult? {
        // The hasResult check comes first. extractResult is then null-checked as well.
        if (!ActivityTransitionResult.hasResult(intent)) return null
        val result = ActivityTransitionResult.extractResult(intent) ?: return null
        return TraceletActivityTransitionResult(
            result.transitionEvents.map {
                // elapsedRealTimeNanos is on the device's elapsed-time clock, not the wall clock.
                TraceletActivityTransitionEvent(it.activityType, it.transitionType, it.elapsedRealTimeNanos)
            }
        )
    }

    override fun extractActivityRecognitionResult(intent: Intent): TraceletActivityRecognitionResult? {
        if (!ActivityRecognitionResult.hasResult(intent)) return null
        val result = ActivityRecognitionResult.extractResult(intent) ?: return null
        // Holds every probable activity in Play's order, plus the most probable one on its own.
        return TraceletActivityRecognitionResult(
            result.probableActivities.map { detected(it) },
            detected(result.mostProbableActivity),
        )
    }

    /**
     * Confidence is Play's value from 0 to 100.
     */
    private fun detected(activity: DetectedActivity) = TraceletDetectedActivity(activity.type, activity.confidence)
}
