package com.telvodor.tracelet.flutter

/**
 * One holder of the live-location tap: the session and generations that tag each fix, and the sink
 * that receives it. Compared by instance in the tap, so no equals of its own.
 */
class TraceletLiveLocationTapRegistration(
    val sessionId: String,
    val runtimeGeneration: Int,
    val sourceGeneration: Int,
    val sink: TraceletLiveLocationPointSink
)
