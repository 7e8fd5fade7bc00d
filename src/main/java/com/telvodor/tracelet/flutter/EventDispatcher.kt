/*
 * Converts the SDK's loosely typed event maps into the pigeon event types and sends each one to
 * Dart through one engine's TraceletEventApi. Every send method picks fields from the map with the
 * companion's helpers, builds the matching Tl* object and calls the API with a reply callback that
 * throws the reply away. The companion's converters (location, state, providerState, geofence) are
 * also used by TraceletHostApiImpl, so a change to a field default alters both the events and the
 * host API's answers. Trip, budget-adjustment and remote-config events are only logged at debug
 * level.
 */
package com.telvodor.tracelet.flutter

import com.telvodor.tracelet.TlActivity
import com.telvodor.tracelet.TlActivityChangeEvent
import com.telvodor.tracelet.TlAuthorizationEvent
import com.telvodor.tracelet.TlBattery
import com.telvodor.tracelet.TlConnectivityChangeEvent
import com.telvodor.tracelet.TlCoords
import com.telvodor.tracelet.TlCrashModelStatusEvent
import com.telvodor.tracelet.TlDrivingEvent
import com.telvodor.tracelet.TlGeofence
import com.telvodor.tracelet.TlGeofenceAction
import com.telvodor.tracelet.TlGeofenceEvent
import com.telvodor.tracelet.TlGeofencesChangeEvent
import com.telvodor.tracelet.TlHeartbeatEvent
import com.telvodor.tracelet.TlHttpEvent
import com.telvodor.tracelet.TlImpactEvent
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.TlLocationActivityType
import com.telvodor.tracelet.TlModeChangeEvent
import com.telvodor.tracelet.TlProviderChangeEvent
import com.telvodor.tracelet.TlSpeedMotionEvent
import com.telvodor.tracelet.TlSpeedMotionState
import com.telvodor.tracelet.TlState
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.TraceletEventApi
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.util.TraceletLog

/** Turns the SDK's event maps into the pigeon types and sends them to Dart over one engine's [api]. */
internal class EventDispatcher(private val api: TraceletEventApi) : TraceletEventSender {
    /**
     * Dart's reply, including the connection error that TraceletFlutterApi-style decoding reports
     * when no Dart handler answers, is discarded, so a send never reports failure back to the SDK.
     */
    private val ignore: (Result<Unit>) -> Unit = {}

    /** Dart listens on every pigeon event channel; trip, budget and remote-config events have none. */
    override fun hasListener(eventName: String): Boolean = eventName !in NO_CHANNEL

    /**
     * Location, motion-change and watch-position events share the same TlLocation conversion and
     * differ only in the Dart method they call.
     */
    override fun sendLocation(data: Map<String, Any?>) = api.onLocation(location(data), ignore)
    override fun sendMotionChange(data: Map<String, Any?>) = api.onMotionChange(location(data), ignore)
    override fun sendWatchPosition(data: Map<String, Any?>) = api.onWatchPosition(location(data), ignore)
    /**
     * A heartbeat map with a nested "location" map uses that map; a flat map is read as the
     * location itself.
     */
    override fun sendHeartbeat(data: Map<String, Any?>) =
        api.onHeartbeat(TlHeartbeatEvent(location(data.map("location") ?: data)), ignore)

    /**
     * The activity name comes from "activity", or from "type" when "activity" is absent; a missing
     * confidence becomes 0.
     */
    override fun sendActivityChange(data: Map<String, Any?>) = api.onActivityChange(
        TlActivityChangeEvent(activityType(data["activity"] ?: data["type"]), data.long("confidence")), ignore
    )

    override fun sendProviderChange(data: Map<String, Any?>) = api.onProviderChange(providerState(data), ignore)

    /**
     * "identifier" must be a String and "location" must be a map, or the cast or the !! throws to
     * the caller. The action string is matched against the enum names ignoring case, and first
     * throws NoSuchElementException when nothing matches.
     */
    override fun sendGeofence(data: Map<String, Any?>) = api.onGeofence(
        TlGeofenceEvent(
            data["identifier"] as String,
            TlGeofenceAction.entries.first { it.name.equals(data["action"].toString(), true) },
            location(data.map("location")!!),
            data.map("extras")
        ), ignore
    )

    /**
     * A missing or non-list "on" or "off" value gives null, not an empty list.
     */
    override fun sendGeofencesChange(data: Map<String, Any?>) = api.onGeofencesChange(
        TlGeofencesChangeEvent(geofences(data["on"]), geofences(data["off"])), ignore
    )

    /**
     * A missing or non-string "responseText" is sent as an empty string; status defaults to 0 and
     * isSuccess to false.
     */
    override fun sendHttp(data: Map<String, Any?>) = api.onHttp(
        TlHttpEvent(data.bool("isSuccess"), data.long("status"), data["responseText"] as? String ?: ""), ignore
    )

    /**
     * Schedule events carry a full TlState built by the same state conversion that the host API's
     * state answers use.
     */
    override fun sendSchedule(data: Map<String, Any?>) = api.onSchedule(state(data), ignore)
    override fun sendPowerSaveChange(enabled: Boolean) = api.onPowerSaveChange(enabled, ignore)
    override fun sendConnectivityChange(data: Map<String, Any?>) =
        api.onConnectivityChange(TlConnectivityChangeEvent(data.bool("connected")), ignore)

    override fun sendEnabledChange(enabled: Boolean) = api.onEnabledChange(enabled, ignore)
    override fun sendNotificationAction(action: String) = api.onNotificationAction(action, ignore)
    /**
     * Authorization events mirror the HTTP event: success false, status 0 and an empty response
     * when those keys are missing.
     */
    override fun sendAuthorization(data: Map<String, Any?>) = api.onAuthorization(
        TlAuthorizationEvent(data.bool("success"), data.long("status"), data["response"] as? String ?: ""), ignore
    )

    /**
     * Only "kind" is required; every numeric field falls back to 0 when missing or not a Number.
     */
    override fun sendDrivingEvent(data: Map<String, Any?>) = api.onDrivingEvent(
        TlDrivingEvent(
            data["kind"] as String, data.double("severity"), data.double("speed"), data.double("value"),
            data.double("latitude"), data.double("longitude"), data.long("timestampMs")
        ), ignore
    )

    /** The SDK's speed-motion change is Dart's motion-mode change. */
    override fun sendSpeedMotionChange(data: Map<String, Any?>) = api.onMotionModeChange(
        TlSpeedMotionEvent(
            speedState(data["state"]), speedState(data["previousState"]), trackingMode(data["trackingMode"])
        ), ignore
    )

    /**
     * "mode" must be a String, or the cast throws; a missing confidence becomes 0.0.
     */
    override fun sendModeChange(data: Map<String, Any?>) =
        api.onModeChange(TlModeChangeEvent(data["mode"] as String, data.double("confidence")), ignore)

    /**
     * "detail" is optional and stays null when absent; "status" is required.
     */
    override fun sendCrashModelStatus(data: Map<String, Any?>) = api.onCrashModelStatus(
        TlCrashModelStatusEvent(data["status"] as String, data["detail"] as? String), ignore
    )

    /**
     * Both "id" and the deadline are read as Long, so an Int value in the map is widened. For
     * example, 7 becomes 7L.
     */
    override fun sendImpact(data: Map<String, Any?>) = api.onImpact(
        TlImpactEvent(
            data["kind"] as String, data.long("id"), data.double("confidence"), data.double("peakG"),
            data.double("speedBefore"), data.double("latitude"), data.double("longitude"),
            data.long("timestampMs"), data.long("confirmDeadlineMs")
        ), ignore
    )

    /**
     * These three names match NO_CHANNEL, so hasListener already answers false for them; the two
     * must be kept in step.
     */
    override fun sendTrip(data: Map<String, Any?>) = dropped("trip")
    override fun sendBudgetAdjustment(data: Map<String, Any?>) = dropped("budgetadjustment")
    override fun sendRemoteConfigEvent(data: Map<String, Any?>) = dropped("remoteconfig")

    private fun dropped(event: String) = TraceletLog.debug("no Dart channel for the $event event, dropped")

    companion object {
        // hasListener compares names exactly, so an event name in another case is not matched.
        private val NO_CHANNEL = setOf("trip", "budgetadjustment", "remoteconfig")

        /** An SDK location map (coords, battery 0..1 with is_charging, activity type/confidence) as Dart's TlLocation. */
        fun location(data: Map<String, Any?>): TlLocation {
            // A missing "coords" map yields a location at 0.0, 0.0 with every coordinate field 0.0
            // rather than a failure.
            val c = data.map("coords") ?: emptyMap()
            // A missing "battery" map gives level 0.0 and not charging.
            val battery = data.map("battery") ?: emptyMap()
            // Without an "activity" map the TlLocation's activity is null.
            val activity = data.map("activity")
            // "timestamp" is the one required field here, and the String cast throws if it is
            // missing. ellipsoidalAltitude and floor stay null when absent instead of falling back
            // to 0.
            return TlLocation(
                TlCoords(
                    c.double("latitude"), c.double("longitude"), c.double("accuracy"), c.double("speed"),
                    c.double("heading"), c.double("altitude"), c.double("altitudeAccuracy"),
                    c.double("speedAccuracy"), c.double("headingAccuracy"),
                    (c["ellipsoidalAltitude"] as? Number)?.toDouble(), (c["floor"] as? Number)?.toLong()
                ),
                TlBattery(battery.double("level"), battery.bool("is_charging")),
                data["timestamp"] as String,
                data["uuid"] as? String ?: "",
                data.bool("isMoving"),
                data.double("odometer"),
                data["event"] as? String,
                activity?.let { TlActivity(activityType(it["type"]), it.long("confidence")) },
                data.map("extras")
            )
        }

        // accuracyAuthorization stays null when the map has no number for it; the other fields
        // default to false or 0.
        fun providerState(data: Map<String, Any?>) = TlProviderChangeEvent(
            data.bool("enabled"), data.bool("gps"), data.bool("network"), data.long("status"),
            (data["accuracyAuthorization"] as? Number)?.toLong()
        )

        // An unrecognised or missing tracking mode becomes LOCATION, and lastLocationTimestamp
        // stays null when absent.
        fun state(data: Map<String, Any?>) = TlState(
            data.bool("enabled"), data.bool("isMoving"), trackingMode(data["trackingMode"]),
            data.bool("schedulerEnabled"), data.double("odometer"), data["lastLocationTimestamp"] as? String
        )

        // Each list entry is cast to a map, so a non-map entry throws ClassCastException.
        private fun geofences(value: Any?): List<TlGeofence>? = (value as? List<*>)?.map { geofence(it as Map<*, *>) }

        // Used for events and for the host API's geofence answers; "vertices" is passed through as
        // an untyped list, or null.
        fun geofence(g: Map<*, *>) =
            TlGeofence(
                g["identifier"] as String, g.double("latitude"), g.double("longitude"), g.double("radius"),
                g.bool("notifyOnEntry"), g.bool("notifyOnExit"), g.bool("notifyOnDwell"), g.long("loiteringDelay"),
                g.map("extras"), g["vertices"] as? List<Any?>
            )

        // A null value gives a null string, which matches no name, so it falls to UNKNOWN. A name
        // such as "walking" matches regardless of case.
        private fun activityType(value: Any?) =
            TlLocationActivityType.entries.firstOrNull { it.name.equals(value?.toString(), true) }
                ?: TlLocationActivityType.UNKNOWN

        private fun trackingMode(value: Any?) =
            TlTrackingMode.entries.firstOrNull { it.name.equals(value?.toString(), true) } ?: TlTrackingMode.LOCATION

        // Unlike the other enum lookups there is no fallback: a missing value is matched as the
        // text "null" and first throws.
        private fun speedState(value: Any?) =
            TlSpeedMotionState.entries.first { it.name.equals(value.toString(), true) }

        // Any Number is accepted and converted: an Int 5 gives 5.0. A missing key or a string such
        // as "5" gives 0.0.
        private fun Map<*, *>.double(key: String) = (this[key] as? Number)?.toDouble() ?: 0.0
        private fun Map<*, *>.long(key: String) = (this[key] as? Number)?.toLong() ?: 0L
        // Only a real Boolean counts; the string "true" reads as false.
        private fun Map<*, *>.bool(key: String) = this[key] as? Boolean ?: false

        // The cast checks only that the value is a Map; the key and value types are not checked.
        @Suppress("UNCHECKED_CAST")
        private fun Map<*, *>.map(key: String) = this[key] as? Map<String, Any?>
    }
}
