/*
 * Forwards every SDK event to each attached dispatcher, in the order the dispatchers were added.
 * Location and motion-change events go to the headless callback instead, but only when no
 * dispatcher is attached. Each location map also goes to TraceletLiveLocationPointTap.publish
 * first, whether or not any dispatcher or headless callback exists. The dispatcher list is
 * copy-on-write, so add and remove can run on other threads while a send is iterating. A running
 * send keeps working on the list as it was when the send began.
 */
package com.telvodor.tracelet.flutter

import com.telvodor.tracelet.sdk.TraceletEventSender
import java.util.concurrent.CopyOnWriteArrayList

/** Owns fanout only. */
internal class MultiEventSender : TraceletEventSender {
    /**
     * Each forEach walks a snapshot, so an add or remove during a send does not throw and only
     * affects later sends. addIfAbsent keeps each dispatcher, compared by equals, in the list at
     * most once.
     */
    private val dispatchers = CopyOnWriteArrayList<EventDispatcher>()

    private val first: EventDispatcher?
        get() = dispatchers.firstOrNull()

    /**
     * Returns false when the dispatcher is already present, so attaching the same one twice does
     * not double its events.
     */
    fun add(dispatcher: EventDispatcher): Boolean = dispatchers.addIfAbsent(dispatcher)

    /**
     * Returns false when the dispatcher was not in the list.
     */
    fun remove(dispatcher: EventDispatcher): Boolean = dispatchers.remove(dispatcher)

    /** Headless Dart: takes the events while no engine is attached. */
    @Volatile
    var headless: ((String, Map<*, *>?) -> Any?)? = null

    /**
     * True when at least one dispatcher reports a listener. With no dispatchers this is false even
     * if headless is set.
     */
    override fun hasListener(eventName: String): Boolean =
        dispatchers.any { it.hasListener(eventName) }

    /**
     * The tap is fed before the dispatchers, so it still gets fixes when nothing is attached.
     * Headless receives the event name "location" only when the list is empty, and its return
     * value is ignored.
     */
    override fun sendLocation(data: Map<String, Any?>) {
        TraceletLiveLocationPointTap.publish(data)
        dispatchers.forEach { it.sendLocation(data) }
        if (dispatchers.isEmpty()) headless?.invoke("location", data)
    }

    /**
     * Same fallback as sendLocation, under the event name "motionchange".
     */
    override fun sendMotionChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendMotionChange(data) }
        if (dispatchers.isEmpty()) headless?.invoke("motionchange", data)
    }

    /**
     * Here and in every send below there is no headless fallback, so the event is dropped when no
     * dispatcher is attached.
     */
    override fun sendActivityChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendActivityChange(data) }
    }

    override fun sendProviderChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendProviderChange(data) }
    }

    override fun sendHeartbeat(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendHeartbeat(data) }
    }

    override fun sendGeofence(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendGeofence(data) }
    }

    override fun sendGeofencesChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendGeofencesChange(data) }
    }

    override fun sendHttp(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendHttp(data) }
    }

    override fun sendSchedule(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendSchedule(data) }
    }

    override fun sendPowerSaveChange(enabled: Boolean) {
        dispatchers.forEach { it.sendPowerSaveChange(enabled) }
    }

    override fun sendConnectivityChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendConnectivityChange(data) }
    }

    override fun sendEnabledChange(enabled: Boolean) {
        dispatchers.forEach { it.sendEnabledChange(enabled) }
    }

    override fun sendNotificationAction(action: String) {
        dispatchers.forEach { it.sendNotificationAction(action) }
    }

    override fun sendAuthorization(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendAuthorization(data) }
    }

    override fun sendWatchPosition(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendWatchPosition(data) }
    }

    override fun sendTrip(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendTrip(data) }
    }

    override fun sendDrivingEvent(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendDrivingEvent(data) }
    }

    override fun sendSpeedMotionChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendSpeedMotionChange(data) }
    }

    override fun sendModeChange(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendModeChange(data) }
    }

    override fun sendBudgetAdjustment(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendBudgetAdjustment(data) }
    }

    override fun sendRemoteConfigEvent(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendRemoteConfigEvent(data) }
    }

    override fun sendCrashModelStatus(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendCrashModelStatus(data) }
    }

    override fun sendImpact(data: Map<String, Any?>) {
        dispatchers.forEach { it.sendImpact(data) }
    }
}
