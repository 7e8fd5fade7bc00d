package com.telvodor.tracelet.sdk.telematics

import android.location.Location
import com.telvodor.tracelet.sdk.TraceletEventSender
import java.time.Instant
import uniffi.tracelet_core.DatabaseManager

/** The driving events kept in the core's store, each told to Dart as it is recorded. */
internal class TelematicsEvents(
    private val db: DatabaseManager,
    private val events: TraceletEventSender,
    private val lastLocation: () -> Location?,
) {
    /**
     * Records a driving event of [type] at the last fix as if the sensors had found it: [intensity]
     * is its severity, [durationMs] how long it lasted, [headingChange] (degrees) its turn.
     */
    fun simulate(type: String, intensity: Double, durationMs: Double, headingChange: Double): Boolean {
        require(type.isNotBlank() && intensity > 0 && durationMs > 0) { "A driving event needs a type, an intensity and a duration" }
        val fix = lastLocation()
        val latitude = fix?.latitude ?: 0.0
        val longitude = fix?.longitude ?: 0.0
        db.insertTelematicsEvent(type, latitude, longitude, intensity)
        events.sendDrivingEvent(
            mapOf(
                "kind" to type, "severity" to intensity, "speed" to (fix?.speed?.toDouble() ?: 0.0), "value" to headingChange,
                "latitude" to latitude, "longitude" to longitude, "timestampMs" to System.currentTimeMillis(),
            )
        )
        return true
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

    fun clear() = db.clearTelematicsEvents()
}
