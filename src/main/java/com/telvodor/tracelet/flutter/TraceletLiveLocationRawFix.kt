package com.telvodor.tracelet.flutter

/** One SDK fix as the live-location tap hands it on, tagged with the registration that took it. */
data class TraceletLiveLocationRawFix(
    /** ISO-8601 instant of the fix. */
    val recordedAt: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val accuracy: Double?,
    val speed: Double?,
    val course: Double?,
    val provider: String?,
    val isMock: Boolean,
    /** Percent, 0..100. */
    val batteryLevel: Int?,
    val batteryCharging: Boolean?,
    val activityType: String?,
    val sessionId: String,
    val runtimeGeneration: Int,
    val sourceGeneration: Int,
    val recovered: Boolean
)
