package com.telvodor.tracelet.sdk.wrapper

/** SDK-neutral continuous-updates request, built into a Play `LocationRequest` by [PlayLocationClient]. */
data class TraceletLocationRequest(
    val priority: Int,
    val intervalMillis: Long,
    val minUpdateDistanceMeters: Float,
    val minUpdateIntervalMillis: Long,
    val maxUpdateDelayMillis: Long,
)
