package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing an activity transition event.
 */
data class TraceletActivityTransitionEvent(
    val activityType: Int,
    val transitionType: Int,
    val elapsedRealTimeNanos: Long,
)
