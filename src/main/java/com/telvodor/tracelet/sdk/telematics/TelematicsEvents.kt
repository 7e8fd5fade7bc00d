package com.telvodor.tracelet.sdk.telematics

import android.hardware.SensorManager
import android.location.Location
import com.telvodor.tracelet.TlTelematicsConfig
import com.telvodor.tracelet.sdk.TraceletEventSender
import java.time.Instant
import kotlin.math.abs
import uniffi.tracelet_core.DatabaseManager

/**
 * The driving events kept in the core's store, each told to Dart as it is recorded: those found in
 * the tracked fixes, and those Dart plays in.
 */
internal class TelematicsEvents(
    private val db: DatabaseManager,
    private val events: TraceletEventSender,
    private val lastLocation: () -> Location?,
) {
    private var previous: Map<*, *>? = null
    private var speedingSince: Long? = null
    private val lastOfKind = mutableMapOf<String, Long>()

    /**
     * With `enableDrivingEvents`, compares [location] with the fix before: a change of speed of at
     * least `harshBrakingG`/`harshAccelerationG`, or a turn pulling at least `harshCorneringG`, at
     * `minSpeedForEventsKmh` or faster, and a speed over `speedLimitKmh` + `speedingToleranceKmh` held
     * `speedingMinDurationMs`, are recorded; a kind is recorded again only after `eventDebounceMs`.
     * A threshold of 0 finds nothing.
     */
    fun onFix(location: Map<*, *>, config: TlTelematicsConfig) {
        val before = previous.takeIf { config.enableDrivingEvents }
        previous = location.takeIf { config.enableDrivingEvents }
        if (before == null) return
        fun at(fix: Map<*, *>, key: String) = ((fix["coords"] as Map<*, *>)[key] as Number).toDouble()
        fun ms(fix: Map<*, *>) = Instant.parse(fix["timestamp"] as String).toEpochMilli()
        val now = ms(location)
        val seconds = (now - ms(before)) / 1000.0
        val speed = at(location, "speed")
        if (seconds <= 0) return
        fun found(kind: String, hit: Boolean, severity: Double, value: Double) {
            if (!hit || lastOfKind[kind]?.let { now - it < config.eventDebounceMs } == true) return
            lastOfKind[kind] = now
            record(kind, severity, at(location, "latitude"), at(location, "longitude"), speed, value)
        }
        fun past(threshold: Double, value: Double) = threshold > 0 && value >= threshold
        if (maxOf(speed, at(before, "speed")) * 3.6 >= config.minSpeedForEventsKmh) {
            val g = (speed - at(before, "speed")) / seconds / SensorManager.GRAVITY_EARTH
            val turn = abs((at(location, "heading") - at(before, "heading") + 540) % 360 - 180)
            val lateral = speed * Math.toRadians(turn) / seconds / SensorManager.GRAVITY_EARTH
            found("harsh_braking", past(config.harshBrakingG, -g), -g, g)
            found("harsh_acceleration", past(config.harshAccelerationG, g), g, g)
            found("harsh_cornering", past(config.harshCorneringG, lateral), lateral, turn)
        }
        val over = speed * 3.6 - config.speedLimitKmh
        speedingSince = if (config.speedLimitKmh > 0 && over > config.speedingToleranceKmh) speedingSince ?: now else null
        found("speeding", speedingSince?.let { now - it >= config.speedingMinDurationMs } == true, over, speed * 3.6)
    }

    /**
     * Records a driving event of [type] at the last fix as if the sensors had found it: [intensity]
     * is its severity, [durationMs] how long it lasted, [headingChange] (degrees) its turn.
     */
    fun simulate(type: String, intensity: Double, durationMs: Double, headingChange: Double): Boolean {
        require(type.isNotBlank() && intensity > 0 && durationMs > 0) { "A driving event needs a type, an intensity and a duration" }
        val fix = lastLocation()
        record(type, intensity, fix?.latitude ?: 0.0, fix?.longitude ?: 0.0, fix?.speed?.toDouble() ?: 0.0, headingChange)
        return true
    }

    private fun record(type: String, severity: Double, latitude: Double, longitude: Double, speed: Double, value: Double) {
        db.insertTelematicsEvent(type, latitude, longitude, severity)
        events.sendDrivingEvent(
            mapOf(
                "kind" to type, "severity" to severity, "speed" to speed, "value" to value,
                "latitude" to latitude, "longitude" to longitude, "timestampMs" to System.currentTimeMillis(),
            )
        )
    }

    /** The events recorded from [sinceMs] (ms since the epoch) on, oldest first. */
    fun since(sinceMs: Long): List<Map<String, Any?>> = db.getTelematicsEvents(0)
        .filter { Instant.parse(it.timestamp).toEpochMilli() >= sinceMs }
        .map {
            mapOf(
                "id" to it.id, "type" to it.eventType, "severity" to it.severity, "latitude" to it.latitude,
                "longitude" to it.longitude, "timestamp" to it.timestamp, "synced" to it.synced,
            )
        }

    /** The events not yet synced, as [since] gives them. */
    fun unsynced(): List<Map<String, Any?>> = since(0).filter { it["synced"] == false }

    fun markSynced(ids: List<Long>) = ids.forEach { db.markTelematicsSynced(it) }

    fun clear() = db.clearTelematicsEvents()
}
