package com.telvodor.tracelet.sdk.telematics

import android.location.Location
import com.telvodor.tracelet.TlTelematicsConfig
import com.telvodor.tracelet.sdk.TraceletEventSender
import java.time.Instant
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.TelematicsConfig
import uniffi.tracelet_core.TelematicsEngine

/**
 * The driving events kept in the core's store, each told to Dart as it is recorded: those the core's
 * telematics engine finds in the tracked fixes, and those Dart plays in.
 */
internal class TelematicsEvents(
    private val db: DatabaseManager,
    private val events: TraceletEventSender,
    private val lastLocation: () -> Location?,
) {
    private var engine: Pair<TlTelematicsConfig, TelematicsEngine>? = null

    /**
     * With `enableDrivingEvents`, gives [location] to the core's TelematicsEngine, built from
     * [config] and built again when it changes, and records each driving event it finds.
     */
    fun onFix(location: Map<*, *>, config: TlTelematicsConfig) {
        if (engine?.first != config) {
            engine?.second?.close()
            engine = if (!config.enableDrivingEvents) null else config to TelematicsEngine(config.run {
                TelematicsConfig(harshBrakingG, harshAccelerationG, harshCorneringG, speedLimitKmh, speedingToleranceKmh, speedingMinDurationMs, minSpeedForEventsKmh, eventDebounceMs)
            })
        }
        val core = engine?.second ?: return
        fun at(key: String) = ((location["coords"] as Map<*, *>)[key] as Number).toDouble()
        core.processFix(at("heading"), at("latitude"), at("speed"), at("longitude"), Instant.parse(location["timestamp"] as String).toEpochMilli())
            .forEach { record(it.kind, it.severity, it.latitude, it.longitude, it.speed, it.value) }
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
