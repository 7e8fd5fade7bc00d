package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing a detected activity.
 */
data class TraceletDetectedActivity(val type: Int, val confidence: Int)
