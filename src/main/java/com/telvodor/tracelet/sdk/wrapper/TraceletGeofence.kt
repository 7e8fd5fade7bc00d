package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representation of a geofence.
 */
data class TraceletGeofence(
    val requestId: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Float,
    val expirationTime: Long,
    val transitionTypes: Int,
    val loiteringDelayMs: Int,
)
