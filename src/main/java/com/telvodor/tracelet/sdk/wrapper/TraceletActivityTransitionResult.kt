package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing an activity transition result.
 */
data class TraceletActivityTransitionResult(val transitionEvents: List<TraceletActivityTransitionEvent>)
