package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing an activity transition.
 */
data class TraceletActivityTransition(val activityType: Int, val transitionType: Int)
