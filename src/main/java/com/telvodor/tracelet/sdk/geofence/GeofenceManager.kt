package com.telvodor.tracelet.sdk.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.geofence.callback.GeofenceCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.telvodor.tracelet.TlGeofenceConfig
import com.telvodor.tracelet.sdk.algorithm.GeoUtils
import com.telvodor.tracelet.TlGeofence
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.location.LocationStore
import com.telvodor.tracelet.sdk.service.LocationService
import com.telvodor.tracelet.sdk.util.TraceletLog
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofence
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofencingClient
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofencingEvent
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofencingRequest
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import uniffi.tracelet_core.Coordinate
import uniffi.tracelet_core.CoreGeofence
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.GeofenceEvaluator

/**
 * The SDK's geofences: kept in the core's store, monitored by Google Play's geofencing where the
 * device has it (its transitions come back to [LocationService] as an intent), else by the core's
 * evaluator on each fix. Transitions a geofence asks to be told of go to Dart as geofence events.
 */
internal class GeofenceManager(
    private val context: Context,
    private val events: TraceletEventSender,
    private val client: TraceletGeofencingClient,
    private val db: DatabaseManager,
    private val config: () -> TlGeofenceConfig,
    /** The map of the last fix, for the event of a transition the core finds. */
    private val lastLocation: () -> Map<String, Any?>?,
) {
    private val evaluator = GeofenceEvaluator()
    private val playServices =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    private val pendingIntent by lazy { createPendingIntent(this) }
    /** The geofences the core last found the device in. */
    private val inside = HashSet<String>()

    /** The config's maxMonitoredGeofences: how many of the nearest geofences each fix is tested against; 0 for all. */
    var maxMonitored: () -> Long = { 0L }

    /** Stores (or replaces) each geofence and starts monitoring it. */
    fun add(geofences: List<TlGeofence>): Boolean {
        for (g in geofences) {
            require(g.radius > 0 || !g.vertices.isNullOrEmpty()) { "Geofence ${g.identifier} needs a radius or vertices" }
            val vertices = g.vertices?.map { (it as List<*>).let { p -> Coordinate(p[0] as Double, p[1] as Double) } }
            val extras = JSONObject().put("notifyOnEntry", g.notifyOnEntry).put("notifyOnExit", g.notifyOnExit)
                .put("notifyOnDwell", g.notifyOnDwell).put("loiteringDelay", g.loiteringDelay)
            g.extras?.let { extras.put("extras", JSONObject(it)) }
            db.insertGeofence(g.identifier, g.latitude, g.longitude, g.radius, vertices, extras.toString())
            if (playServices) registerGeofence(this, g.identifier, kotlin.jvm.internal.Ref.ObjectRef<Exception>(), CountDownLatch(1))
        }
        events.sendGeofencesChange(mapOf("on" to geofences.map { map(find(it.identifier)!!) }, "off" to emptyList<Any>()))
        // The core takes the device's place in each new geofence at once: one it is already in is entered now with
        // geofenceInitialTrigger and geofenceInitialTriggerEntry when it is among those fixes watch, else only once it
        // is left and entered again.
        val coords = lastLocation()?.get("coords") as? Map<*, *>
        if (!playServices && coords != null) {
            val (latitude, longitude) = coords["latitude"] as Double to coords["longitude"] as Double
            val initial = config().let { it.geofenceInitialTrigger && it.geofenceInitialTriggerEntry }
            val added = geofences.map { it.identifier }.toSet()
            val watched = monitored(latitude, longitude).map { it.identifier }.toSet()
            val (near, far) = db.getGeofences().filter { it.identifier in added }.partition { it.identifier in watched }
            evaluate(latitude, longitude, near, initial)
            evaluate(latitude, longitude, far, false)
        }
        return true
    }

    /** Removes one geofence; false when there is none of that identifier. */
    fun remove(identifier: String): Boolean {
        val gone = find(identifier) ?: return false
        db.deleteGeofence(identifier)
        evaluator.removeGeofence(identifier)
        inside -= identifier
        if (playServices) unregisterGeofence(this, identifier, CountDownLatch(1))
        events.sendGeofencesChange(mapOf("on" to emptyList<Any>(), "off" to listOf(map(gone))))
        return true
    }

    fun removeAll(): Boolean {
        val gone = db.getGeofences()
        db.clearGeofences()
        evaluator.clear()
        inside.clear()
        if (playServices) client.removeGeofences(pendingIntent, {}) { e -> GeofenceCallback(CountDownLatch(1), "*", 1).invoke(e) }
        if (gone.isNotEmpty()) events.sendGeofencesChange(mapOf("on" to emptyList<Any>(), "off" to gone.map { map(it) }))
        return true
    }

    fun all(): List<Map<String, Any?>> = db.getGeofences().map { map(it) }

    fun get(identifier: String): Map<String, Any?>? = find(identifier)?.let { map(it) }

    /** Without Play's geofencing, the core's evaluator decides each fix's transitions. */
    fun onLocationUpdate(latitude: Double, longitude: Double) {
        if (playServices) return
        evaluate(latitude, longitude, monitored(latitude, longitude), true)
    }

    /** The geofences fixes at this place are tested against: the nearest maxMonitoredGeofences, or all. */
    private fun monitored(latitude: Double, longitude: Double): List<CoreGeofence> {
        val max = maxMonitored()
        return db.getGeofences().let { all ->
            if (max > 0) all.sortedBy { GeoUtils.haversine(latitude, longitude, it.latitude, it.longitude) }.take(max.toInt()) else all
        }
    }

    /**
     * The core's transitions at a place, over the geofences the device is in and those whose centre (a polygon's
     * nearest vertex) is within geofenceProximityRadius m of it (0 sets no bound); told to Dart with [report].
     */
    private fun evaluate(latitude: Double, longitude: Double, geofences: List<CoreGeofence>, report: Boolean) {
        val proximity = config().geofenceProximityRadius
        val near = geofences.filter { g ->
            proximity <= 0 || g.identifier in inside || g.vertices.map { it.lat to it.lng }.ifEmpty { listOf(g.latitude to g.longitude) }
                .any { (lat, lng) -> GeoUtils.haversine(latitude, longitude, lat, lng) <= proximity }
        }
        for (t in evaluator.evaluateProximity(latitude, longitude, near)) {
            if (t.action == "ENTER") inside += t.identifier else inside -= t.identifier
            if (report) transition(t.identifier, t.action)
        }
    }

    /** A transition Play reported through the geofences' pending intent. */
    fun onGeofencingEvent(event: TraceletGeofencingEvent) {
        if (event.hasError) return TraceletLog.warning("geofencing error ${event.errorCode}")
        val action = when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> "ENTER"
            Geofence.GEOFENCE_TRANSITION_EXIT -> "EXIT"
            else -> "DWELL"
        }
        event.triggeringGeofences?.forEach { transition(it.requestId, action) }
    }

    private fun transition(identifier: String, action: String) {
        val g = get(identifier) ?: return
        val asked = g[when (action) { "ENTER" -> "notifyOnEntry"; "EXIT" -> "notifyOnExit"; else -> "notifyOnDwell" }]
        val location = lastLocation() ?: return
        if (asked == true) {
            events.sendGeofence(mapOf("identifier" to identifier, "action" to action, "location" to location, "extras" to g["extras"]))
        }
    }

    private fun find(identifier: String) = db.getGeofences().firstOrNull { it.identifier == identifier }

    /** A stored geofence as the map events and the host API read. */
    private fun map(g: CoreGeofence): Map<String, Any?> {
        val extras = JSONObject(g.extras ?: "{}")
        return mapOf(
            "identifier" to g.identifier, "latitude" to g.latitude, "longitude" to g.longitude, "radius" to g.radius,
            "notifyOnEntry" to extras.optBoolean("notifyOnEntry"), "notifyOnExit" to extras.optBoolean("notifyOnExit"),
            "notifyOnDwell" to extras.optBoolean("notifyOnDwell"), "loiteringDelay" to extras.optLong("loiteringDelay"),
            "extras" to extras.optJSONObject("extras")?.let { LocationStore.plain(it) },
            "vertices" to g.vertices.takeIf { it.isNotEmpty() }?.map { listOf(it.lat, it.lng) },
        )
    }

    companion object {
        /** Registers the stored geofence [identifier] with Play; a failure lands in [ref]. */
        @JvmStatic
        fun registerGeofence(manager: GeofenceManager, identifier: String, ref: kotlin.jvm.internal.Ref.ObjectRef<*>, latch: CountDownLatch): Any? {
            val g = manager.get(identifier) ?: return null.also { latch.countDown() }
            var types = 0
            if (g["notifyOnEntry"] == true) types = types or Geofence.GEOFENCE_TRANSITION_ENTER
            if (g["notifyOnExit"] == true) types = types or Geofence.GEOFENCE_TRANSITION_EXIT
            if (g["notifyOnDwell"] == true) types = types or Geofence.GEOFENCE_TRANSITION_DWELL
            val fence = TraceletGeofence(
                identifier, g["latitude"] as Double, g["longitude"] as Double, (g["radius"] as Double).toFloat(),
                Geofence.NEVER_EXPIRE, types, (g["loiteringDelay"] as Long).toInt(),
            )
            @Suppress("UNCHECKED_CAST")
            manager.client.addGeofences(
                TraceletGeofencingRequest(listOf(fence), manager.config().let { if (it.geofenceInitialTrigger && it.geofenceInitialTriggerEntry) GeofencingRequest.INITIAL_TRIGGER_ENTER else 0 }),
                manager.pendingIntent, { latch.countDown() },
                { e -> (ref as kotlin.jvm.internal.Ref.ObjectRef<Exception>).element = e; GeofenceCallback(latch, identifier, 0).invoke(e); Unit },
            )
            return null
        }

        /** Stops Play's monitoring of [identifier]. */
        @JvmStatic
        fun unregisterGeofence(manager: GeofenceManager, identifier: String, latch: CountDownLatch): Any? {
            manager.client.removeGeofences(listOf(identifier), { latch.countDown() }) { e -> GeofenceCallback(latch, identifier, 1).invoke(e) }
            return null
        }

        /** The intent Play sends each transition with: to [LocationService]. */
        @JvmStatic
        fun createPendingIntent(manager: GeofenceManager): PendingIntent = PendingIntent.getService(
            manager.context, 0, Intent(manager.context, LocationService::class.java).setAction(LocationService.ACTION_GEOFENCE),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )

        @JvmStatic
        fun onFailure(latch: CountDownLatch, tag: String, error: Exception): Any {
            TraceletLog.warning("geofence $tag not registered: ${error.message}")
            latch.countDown()
            return Unit
        }

        @JvmStatic
        fun onError(latch: CountDownLatch, tag: String, error: Exception): Any {
            TraceletLog.warning("geofence $tag not removed: ${error.message}")
            latch.countDown()
            return Unit
        }
    }
}
