package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing an activity recognition result.
 */
data class TraceletActivityRecognitionResult(
    val probableActivities: List<TraceletDetectedActivity>,
    val mostProbableActivity: TraceletDetectedActivity,
)
