package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral representing a geofencing request.
 */
data class TraceletGeofencingRequest(val geofences: List<TraceletGeofence>, val initialTrigger: Int)
