package com.telvodor.tracelet.sdk

import uniffi.tracelet_core.CorePrivacyZone
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.PrivacyZoneEvaluator

/**
 * Places whose fixes are not handed on as they are: in an "exclude" zone a fix is dropped, in a
 * "degrade" one its coordinates are made coarser, to the zone's obfuscation radius. The zones are
 * kept in the core's store; the core decides which zone holds a fix.
 */
internal class PrivacyZones(private val db: DatabaseManager) {
    private val evaluator = PrivacyZoneEvaluator()

    /** A zone map: `identifier`, `latitude`, `longitude`, `radius`, `action` and, to degrade, `obfuscationRadius` (m). */
    fun add(zone: Map<*, *>): Boolean {
        val identifier = zone["identifier"] as? String ?: throw IllegalArgumentException("A privacy zone needs an identifier")
        val action = ACTIONS.indexOf(zone["action"]?.toString()?.lowercase())
        require(action >= 0) { "Unknown privacy zone action: ${zone["action"]}" }
        db.insertPrivacyZone(
            identifier, number(zone, "latitude"), number(zone, "longitude"), number(zone, "radius"), action,
            (zone["obfuscationRadius"] as? Number)?.toDouble() ?: 0.0,
        )
        return true
    }

    fun remove(identifier: String): Boolean {
        if (db.getPrivacyZones().none { it.identifier == identifier }) return false
        db.deletePrivacyZone(identifier)
        return true
    }

    fun removeAll() = db.clearPrivacyZones()

    fun all(): List<Map<String, Any?>> = db.getPrivacyZones().map { map(it) }

    /** The location map as it may be handed on, or null to drop it. */
    fun filter(location: Map<String, Any?>): Map<String, Any?>? {
        val coords = location["coords"] as Map<*, *>
        val latitude = coords["latitude"] as Double
        val longitude = coords["longitude"] as Double
        val result = evaluator.evaluate(latitude, longitude, db.getPrivacyZones())
        return when (result.action) {
            null -> location
            0 -> null
            else -> {
                val radius = result.degradedAccuracyMeters ?: 0.0
                val point = evaluator.degradeCoordinates(latitude, longitude, radius)
                val accuracy = maxOf((coords["accuracy"] as? Number)?.toDouble() ?: 0.0, radius)
                location + ("coords" to coords + mapOf("latitude" to point.latitude, "longitude" to point.longitude, "accuracy" to accuracy))
            }
        }
    }

    private fun number(map: Map<*, *>, key: String) =
        (map[key] as? Number)?.toDouble() ?: throw IllegalArgumentException("A privacy zone needs a $key")

    private fun map(z: CorePrivacyZone): Map<String, Any?> = mapOf(
        "identifier" to z.identifier, "latitude" to z.latitude, "longitude" to z.longitude, "radius" to z.radius,
        "action" to ACTIONS[z.action], "obfuscationRadius" to z.degradedAccuracyMeters,
    )

    private companion object {
        val ACTIONS = listOf("exclude", "degrade")
    }
}
