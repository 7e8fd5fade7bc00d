package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing an activity transition request.
 */
data class TraceletActivityTransitionRequest(val transitions: List<TraceletActivityTransition>)
