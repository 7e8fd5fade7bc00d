package com.telvodor.tracelet.sdk.location

import android.location.Location
import com.telvodor.tracelet.TlDesiredAccuracy
import com.telvodor.tracelet.sdk.util.TraceletLog

/**
 * Repeating one-shot position fetch used for `periodic` mode and while stationary.
 *
 * Each tick requests a single fix through [LocationEngine.getCurrentPosition],
 * updates the odometer, posts the result as a `periodic` event and then
 * reschedules itself through the engine (its periodic handler, or an exact alarm).
 */
internal class PeriodicFixTask(
    private val engine: LocationEngine,
    private val intervalMs: Long,
    private val accuracy: TlDesiredAccuracy,
) : Runnable {

    override fun run() {
        if (!engine.state.enabled) {
            TraceletLog.debug("periodic tick — state.enabled=false, skipping")
            return
        }
        TraceletLog.debug("periodic tick — requesting one-shot fix")

        // Single one-shot — samples=1; the fix is stored and sent below, as a `periodic` event.
        val options = mapOf(
            "desiredAccuracy" to accuracy,
            "samples" to 1
        )
        engine.getCurrentPosition(options) { location ->
            val resultMap = if (location != null) {
                location
            } else {
                // Fall back to the last known location so the tick still
                // reports something.
                TraceletLog.warning(
                    "periodic fix returned null — trying lastKnownLocation fallback"
                )
                val fallback = engine.getLastLocation()
                if (fallback != null) {
                    engine.enrichLocation(fallback, "periodic")
                } else {
                    null
                }
            }
            if (resultMap != null) {
                // Each value is read under "coords" (the location map's shape), else top-level.
                val coords = resultMap["coords"] as? Map<*, *>
                val lat = (coords?.get("latitude") ?: resultMap["latitude"]) as? Double
                val lng = (coords?.get("longitude") ?: resultMap["longitude"]) as? Double
                val acc = ((coords?.get("accuracy") ?: resultMap["accuracy"]) as? Double)
                    ?: 0.0

                // Bump the persistent odometer using the previous fix the odometer
                // took (periodic or continuous) as the base.
                if (lat != null && lng != null) {
                    val prevLat = engine.state.lastPeriodicLatitude
                    val prevLng = engine.state.lastPeriodicLongitude
                    // NaN means there is no earlier fix yet; the first fix only sets the base.
                    if (!prevLat.isNaN() && !prevLng.isNaN()) {
                        val dist = FloatArray(1)
                        Location.distanceBetween(
                            prevLat, prevLng, lat, lng, dist
                        )
                        val odoMin = engine.config.odometerAccuracyThreshold
                        // A threshold of zero or less turns the accuracy filter off. A fix with no
                        // accuracy counts as 0.0 and always passes.
                        if (odoMin <= 0 || acc <= odoMin) {
                            engine.state.addOdometer(dist[0].toDouble())
                        }
                    }
                    // The base moves even when the distance was filtered out, so the next leg is
                    // measured from this fix.
                    engine.state.lastPeriodicLatitude = lat
                    engine.state.lastPeriodicLongitude = lng
                }

                // Works on a copy, so the result map itself stays unchanged.
                val event = resultMap.toMutableMap()
                event["event"] = "periodic"
                event["odometer"] = engine.state.odometer

                // Feed the speed motion detector so periodic mode doesn't
                // starve it.
                val speed = ((coords?.get("speed") ?: resultMap["speed"]) as? Double) ?: 0.0
                // A missing speed is reported as 0.0.
                engine.speedMotionSpeedSink?.invoke(speed)

                engine.store(event)
                engine.events.sendLocation(event)
                TraceletLog.debug(
                    "periodic fix dispatched — lat=$lat, lng=$lng, acc=${acc}, speed=$speed"
                )

                // Notify the location-update listener, if any.
                if (lat != null && lng != null) {
                    engine.onLocationUpdate?.invoke(lat, lng)
                }
            } else {
                TraceletLog.warning(
                    "periodic fix — no location available (fresh + fallback both null)"
                )
            }
        }

        // Rescheduled as soon as the request is issued, not when the fix arrives, so a slow fix
        // never delays the next tick. Only the disabled check above stops the loop.
        engine.schedulePeriodic(this, intervalMs)
    }
}
