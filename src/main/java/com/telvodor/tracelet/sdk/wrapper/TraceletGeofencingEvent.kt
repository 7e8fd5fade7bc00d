package com.telvodor.tracelet.sdk.wrapper

import android.location.Location

/**
 * SDK-neutral representing a geofencing event.
 */
data class TraceletGeofencingEvent(
    val hasError: Boolean,
    val errorCode: Int,
    val geofenceTransition: Int,
    val triggeringGeofences: List<TraceletGeofence>?,
    val triggeringLocation: Location?,
)
