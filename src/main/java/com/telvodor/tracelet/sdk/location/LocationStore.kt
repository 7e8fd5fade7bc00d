package com.telvodor.tracelet.sdk.location

import com.telvodor.tracelet.TlPersistenceConfig
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.DbLocationRecord
import uniffi.tracelet_core.LocationQuery

/**
 * The locations kept for sync, in the core's store, read and written as the location maps that
 * Dart and the events use (`coords`, `activity`, `uuid`, `timestamp`, `event`, `extras`...).
 * Each insert drops what [persistence]'s `maxDaysToPersist` and `maxRecordsToPersist` (0 or less: no
 * limit) no longer keep: locations older than so many days, and the oldest past so many.
 */
internal class LocationStore(
    private val db: DatabaseManager,
    private val persistence: () -> TlPersistenceConfig? = { null },
    private val stored: (String) -> Unit = {},
) {

    /** Stores [location], tells [stored], prunes, and answers its uuid: the map's own, else a new one. */
    fun insert(location: Map<*, *>): String {
        val coords = location["coords"] as? Map<*, *> ?: throw IllegalArgumentException("A location needs coords")
        val activity = location["activity"] as? Map<*, *>
        val uuid = location["uuid"] as? String ?: UUID.randomUUID().toString()
        db.insertLocation(
            uuid, number(coords, "latitude")!!, number(coords, "longitude")!!, number(coords, "altitude") ?: 0.0,
            number(coords, "speed") ?: 0.0, number(coords, "heading") ?: 0.0, number(coords, "accuracy") ?: 0.0,
            location["mock"] == true, location["isMoving"] == true, activity?.get("type")?.toString() ?: "unknown",
            (activity?.get("confidence") as? Number)?.toInt() ?: 0, location["event"] as? String,
            (location["extras"] as? Map<*, *>)?.let { JSONObject(it).toString() }, null, null, location["locationSource"] as? String,
        )
        stored(uuid)
        persistence()?.let { limits ->
            if (limits.maxDaysToPersist > 0) db.clearLocationsUpTo(System.currentTimeMillis() - limits.maxDaysToPersist * 86_400_000)
            val excess = db.getLocationsCount() - limits.maxRecordsToPersist
            if (limits.maxRecordsToPersist > 0 && excess > 0) {
                db.getLocationsBatch(LocationQuery(null, null, excess.toInt(), null, false)).forEach { db.destroyLocation(it.id) }
            }
        }
        return uuid
    }

    /** `start`/`end` (ms since the epoch), `limit`, `offset` and `order` ("DESC" for newest first) narrow the result. */
    fun query(query: Map<*, *>?): List<Map<String, Any?>> = db.getLocationsBatch(
        query?.let {
            LocationQuery(
                (it["start"] as? Number)?.toLong(), (it["end"] as? Number)?.toLong(), (it["limit"] as? Number)?.toInt(),
                (it["offset"] as? Number)?.toInt(), (it["order"] as? String)?.equals("DESC", true),
            )
        }
    ).map { map(it) }

    fun count(query: Map<*, *>?): Long = if (query == null) db.getLocationsCount().toLong() else query(query).size.toLong()

    /** False when no location has [uuid]. */
    fun destroy(uuid: String): Boolean {
        val record = db.getLocationsBatch(null).firstOrNull { it.uuid == uuid } ?: return false
        db.destroyLocation(record.id)
        return true
    }

    fun destroyAll() = db.destroyLocations()

    /** Removes what is stored up to [timeMs] and answers how many went. */
    fun destroyUpTo(timeMs: Long): Long {
        val before = db.getLocationsCount()
        db.clearLocationsUpTo(timeMs)
        return (before - db.getLocationsCount()).toLong()
    }

    private fun number(map: Map<*, *>, key: String) = (map[key] as? Number)?.toDouble()

    private fun map(r: DbLocationRecord): Map<String, Any?> = mapOf(
        "uuid" to r.uuid, "timestamp" to r.timestamp, "event" to r.eventType, "mock" to r.isMock, "isMoving" to r.isMoving,
        "coords" to mapOf(
            "latitude" to r.latitude, "longitude" to r.longitude, "accuracy" to r.accuracy, "speed" to r.speed,
            "heading" to r.heading, "altitude" to r.altitude,
        ),
        "activity" to mapOf("type" to r.activity, "confidence" to r.activityConfidence.toLong()),
        "extras" to r.eventPayload?.let { plain(JSONObject(it)) },
    )

    companion object {
        /** A stored JSON value as the maps, lists and plain values that Dart's codec takes. */
        fun plain(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
