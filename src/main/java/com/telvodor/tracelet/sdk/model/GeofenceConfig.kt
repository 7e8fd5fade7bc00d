/*
 * Holds geofence settings and converts them to and from a string-keyed map, with fromMap and toMap
 * sharing the same three keys.
 */
package com.telvodor.tracelet.sdk.model

/** Immutable geofence configuration. */
data class GeofenceConfig(
    val geofenceInitialTriggerEntry: Boolean = true,
    val geofenceInitialTrigger: Boolean = true,
    val geofenceProximityRadius: Int = 1000,
) {
    companion object {
        /**
         * A missing or wrongly typed entry falls back to the constructor default; the radius
         * accepts any Number and truncates it, so 1000.7 becomes 1000.
         */
        fun fromMap(m: Map<String, Any?>): GeofenceConfig = GeofenceConfig(
            geofenceInitialTriggerEntry = m["geofenceInitialTriggerEntry"] as? Boolean
                ?: true,
            geofenceInitialTrigger = m["geofenceInitialTrigger"] as? Boolean ?: true,
            geofenceProximityRadius = (m["geofenceProximityRadius"] as? Number)?.toInt()
                ?: 1000,
        )
    }

    /**
     * Writes the keys fromMap reads, so fromMap(toMap()) gives an equal config.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "geofenceInitialTriggerEntry" to geofenceInitialTriggerEntry,
        "geofenceInitialTrigger" to geofenceInitialTrigger,
        "geofenceProximityRadius" to geofenceProximityRadius,
    )
}
