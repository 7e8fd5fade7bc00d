package com.telvodor.tracelet.sdk.location

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.SystemClock

import com.telvodor.tracelet.sdk.util.TraceletLog

/**
 * Returns true when the fix looks mocked. Level 0 skips all checks, level 1 uses only the platform
 * flag, and level 2 or higher adds the heuristics.
 */
fun isLocationMock(location: Location, level: Int, baseToleranceMs: Int, context: Context): Boolean {
    if (level == 0) return false

    // Level 1: Platform API check
    val platformFlag: Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }
    TraceletLog.debug("isLocationMock: platformFlag=$platformFlag, level=$level")

    if (platformFlag) return true

    // Level 2: Heuristic checks with tolerance bands
    if (level >= 2) {
        val gpsEnabled = LocationEngine.isGpsProviderEnabled(context)
        // A missing extras bundle or key gives -1, which never triggers H1.
        val satellites =
            location.extras?.getInt("satellites", -1) ?: -1

        TraceletLog.debug("isLocationMock: heuristic check — satellites=$satellites, gpsEnabled=$gpsEnabled, accuracy=${location.accuracy}")

        // H1: 0 satellites is only flagged when GPS is enabled and
        // accuracy is better than 50 m.
        if (gpsEnabled && satellites == 0 && location.accuracy < 50f) {
            TraceletLog.debug("isLocationMock: detected via 0 satellites")
            return true
        }

        // H2: Negative elapsedRealtimeNanos drift beyond 500 ms – location from the future.
        val elapsedDriftNanos = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
        // Dividing by a Double keeps sub-millisecond drift. A positive value means the fix is
        // older than now.
        val elapsedDriftMs = elapsedDriftNanos / 1_000_000.0
        TraceletLog.debug("isLocationMock: driftMs=${elapsedDriftMs} ms")

        if (elapsedDriftMs < -500) {
            TraceletLog.debug("isLocationMock: detected via negative elapsedRealtime drift (location from the future: $elapsedDriftMs ms)")
            return true
        }

        // H3: Location timestamp vs elapsedRealtimeNanos mismatch beyond
        //     the base tolerance plus 10s.
        val locTimeMs = location.time
        val nowMs = System.currentTimeMillis()
        // Wall-clock age minus monotonic age. For example, a wall age of 3000 ms and a drift of
        // 1000 ms give 2000.
        val discrepancyMs = Math.abs((nowMs - locTimeMs) - elapsedDriftMs.toLong())
        // For example, a baseToleranceMs of 5000 gives a limit of 15000 ms.
        val timestampTolerance = baseToleranceMs + 10000L // 10s
        TraceletLog.debug("isLocationMock: discrepancyMs=${discrepancyMs} ms, maxDriftMs=$timestampTolerance ms")
        if (discrepancyMs > timestampTolerance) {
            TraceletLog.debug("isLocationMock: detected via timestamp/elapsed mismatch (>10s)")
            return true
        }
    }

    return false
}
