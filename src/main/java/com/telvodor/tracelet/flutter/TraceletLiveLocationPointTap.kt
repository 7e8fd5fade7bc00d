/*
 * Keeps at most one live-location tap registration and turns SDK location maps into
 * TraceletLiveLocationRawFix values for that registration's sink. A registration is identified by
 * its session id, runtime generation and source generation. When a different identity tries to
 * register while one is held, it gets a conflict rather than replacing the holder. Registering and
 * removing both use compare-and-set loops, so concurrent callers never silently overwrite each
 * other. MultiEventSender calls publish for every location event, and publish drops the event
 * quietly when no tap is registered or a required field is missing.
 */
package com.telvodor.tracelet.flutter

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/** Parses and routes internal point fixes. */
internal object TraceletLiveLocationPointTap {
    /**
     * A null value means no tap is registered.
     */
    private val registration =
        AtomicReference<TraceletLiveLocationTapRegistration?>(null)

    /**
     * Rejects a blank session id or any generation of zero or less. For example, runtimeGeneration
     * 0 returns Invalid without touching the slot.
     */
    fun registerDetailed(value: TraceletLiveLocationTapRegistration):
        TraceletLiveLocationTapRegistrationResult {
        if (value.sessionId.isBlank() || value.runtimeGeneration <= 0 ||
            value.sourceGeneration <= 0
        ) {
            return TraceletLiveLocationTapRegistrationResult.Invalid
        }
        // Loops again when another thread changed the slot between the get and the compareAndSet.
        while (true) {
            val current = registration.get()
            when {
                current == null -> {
                    if (registration.compareAndSet(null, value)) {
                        return TraceletLiveLocationTapRegistrationResult.Registered
                    }
                }

                // Any difference in the three identity fields returns Conflict with the current
                // holder, which must be removed before a new registration can take its place.
                current.sessionId != value.sessionId ||
                    current.runtimeGeneration != value.runtimeGeneration ||
                    current.sourceGeneration != value.sourceGeneration ->
                    return TraceletLiveLocationTapRegistrationResult.Conflict(current)

                current === value -> return TraceletLiveLocationTapRegistrationResult.Idempotent
                // Same identity but a different instance: the new instance, which may carry a
                // different sink, replaces the old one and the result is still Idempotent.
                registration.compareAndSet(current, value) ->
                    return TraceletLiveLocationTapRegistrationResult.Idempotent
            }
        }
    }

    /**
     * Invalid and Conflict both map to false.
     */
    fun register(value: TraceletLiveLocationTapRegistration): Boolean =
        registerDetailed(value) in setOf(
            TraceletLiveLocationTapRegistrationResult.Registered,
            TraceletLiveLocationTapRegistrationResult.Idempotent
        )

    /**
     * compareAndSet compares references, so an equal but distinct instance does not remove the
     * registration.
     */
    fun remove(value: TraceletLiveLocationTapRegistration): Boolean {
        return registration.compareAndSet(value, null)
    }

    /**
     * Removes by identity fields instead of by instance. Returns false when the slot is empty or
     * held by another identity.
     */
    fun remove(sessionId: String, runtimeGeneration: Int, sourceGeneration: Int): Boolean {
        while (true) {
            val current = registration.get() ?: return false
            if (
                current.sessionId != sessionId ||
                current.runtimeGeneration != runtimeGeneration ||
                current.sourceGeneration != sourceGeneration
            ) {
                return false
            }
            if (registration.compareAndSet(current, null)) return true
        }
    }

    fun current(): TraceletLiveLocationTapRegistration? = registration.get()

    /**
     * Requires a coords map, numeric latitude and longitude, and a String timestamp; if any is
     * missing, the fix is dropped without an error.
     */
    fun publish(data: Map<String, Any?>) {
        val current = registration.get() ?: return
        val coords = data["coords"] as? Map<*, *> ?: return
        val latitude = (coords["latitude"] as? Number)?.toDouble() ?: return
        val longitude = (coords["longitude"] as? Number)?.toDouble() ?: return
        // NaN or infinite coordinates are rejected.
        if (!latitude.isFinite() || !longitude.isFinite()) return
        val battery = data["battery"] as? Map<*, *>
        val activity = data["activity"] as? Map<*, *>
        // Session and generations come from the registration read at the start, so the fix is
        // stamped for the sink it is delivered to even if the slot changes meanwhile. Battery
        // example: 0.42 becomes 42, while 57.6 lies outside 0..1 and rounds to 58. recovered is
        // true only when event equals "recovered".
        val raw = TraceletLiveLocationRawFix(
            recordedAt = data["timestamp"] as? String ?: return,
            latitude = latitude,
            longitude = longitude,
            altitude = (coords["altitude"] as? Number)?.toDouble(),
            accuracy = (coords["accuracy"] as? Number)?.toDouble(),
            speed = (coords["speed"] as? Number)?.toDouble(),
            course = (coords["heading"] as? Number)?.toDouble(),
            provider = data["locationSource"] as? String,
            isMock = data["mock"] as? Boolean ?: false,
            // The SDK map carries the level as a 0..1 fraction, as TlBattery.level; readers want percent.
            batteryLevel = (battery?.get("level") as? Number)?.toDouble()
                ?.let { if (it in 0.0..1.0) (it * 100).roundToInt() else it.roundToInt() },
            batteryCharging = battery?.get("is_charging") as? Boolean,
            activityType = activity?.get("type") as? String,
            sessionId = current.sessionId,
            runtimeGeneration = current.runtimeGeneration,
            sourceGeneration = current.sourceGeneration,
            recovered = data["event"] == "recovered"
        )
        try {
            // The sink runs synchronously on the publishing thread, before MultiEventSender
            // forwards the location to any dispatcher.
            current.sink.onTraceletFix(raw)
        } catch (_: Throwable) {
            Unit // A failing sink must not stop location fanout.
        }
    }
}
