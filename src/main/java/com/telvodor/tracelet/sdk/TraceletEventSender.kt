package com.telvodor.tracelet.sdk

/**
 * Where the SDK sends its events. Each map is the SDK's own shape (a location map carries `coords`,
 * `battery`, `activity`, `timestamp`, `uuid`...); the plugin side turns it into the Dart type.
 */
interface TraceletEventSender {
    fun hasListener(eventName: String): Boolean
    fun sendLocation(data: Map<String, Any?>)
    fun sendMotionChange(data: Map<String, Any?>)
    fun sendActivityChange(data: Map<String, Any?>)
    fun sendProviderChange(data: Map<String, Any?>)
    fun sendHeartbeat(data: Map<String, Any?>)
    fun sendGeofence(data: Map<String, Any?>)
    fun sendGeofencesChange(data: Map<String, Any?>)
    fun sendHttp(data: Map<String, Any?>)
    fun sendSchedule(data: Map<String, Any?>)
    fun sendPowerSaveChange(enabled: Boolean)
    fun sendConnectivityChange(data: Map<String, Any?>)
    fun sendEnabledChange(enabled: Boolean)
    fun sendNotificationAction(action: String)
    fun sendAuthorization(data: Map<String, Any?>)
    fun sendWatchPosition(data: Map<String, Any?>)
    fun sendTrip(data: Map<String, Any?>)
    fun sendDrivingEvent(data: Map<String, Any?>)
    fun sendSpeedMotionChange(data: Map<String, Any?>)
    fun sendModeChange(data: Map<String, Any?>)
    fun sendBudgetAdjustment(data: Map<String, Any?>)
    fun sendRemoteConfigEvent(data: Map<String, Any?>)
    fun sendCrashModelStatus(data: Map<String, Any?>)
    fun sendImpact(data: Map<String, Any?>)
}
