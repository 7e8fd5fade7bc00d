package com.telvodor.tracelet.sdk

import android.content.Context
import com.telvodor.tracelet.TlTrackingMode

/** The SDK's persisted tracking state; it outlives the process, so a restarted service resumes it. */
internal class StateManager(context: Context) {
    private val prefs = context.getSharedPreferences("tracelet_state", Context.MODE_PRIVATE)

    var enabled: Boolean
        get() = prefs.getBoolean("enabled", false)
        set(value) = prefs.edit().putBoolean("enabled", value).apply()

    var isMoving: Boolean
        get() = prefs.getBoolean("isMoving", false)
        set(value) = prefs.edit().putBoolean("isMoving", value).apply()

    var schedulerEnabled: Boolean
        get() = prefs.getBoolean("schedulerEnabled", false)
        set(value) = prefs.edit().putBoolean("schedulerEnabled", value).apply()

    var trackingMode: TlTrackingMode
        get() = TlTrackingMode.valueOf(prefs.getString("trackingMode", null) ?: TlTrackingMode.LOCATION.name)
        set(value) = prefs.edit().putString("trackingMode", value.name).apply()

    /** Metres. */
    var odometer: Double
        get() = double("odometer", 0.0)
        set(value) = putDouble("odometer", value)

    var lastLocationTimestamp: String?
        get() = prefs.getString("lastLocationTimestamp", null)
        set(value) = prefs.edit().putString("lastLocationTimestamp", value).apply()

    /** Time (ms since the epoch) of the newest location the sync server took. */
    var lastSyncedTime: Long
        get() = prefs.getLong("lastSyncedTime", 0L)
        set(value) = prefs.edit().putLong("lastSyncedTime", value).apply()

    /** NaN until the first periodic fix. */
    var lastPeriodicLatitude: Double
        get() = double("lastPeriodicLatitude", Double.NaN)
        set(value) = putDouble("lastPeriodicLatitude", value)

    var lastPeriodicLongitude: Double
        get() = double("lastPeriodicLongitude", Double.NaN)
        set(value) = putDouble("lastPeriodicLongitude", value)

    fun addOdometer(meters: Double) {
        odometer += meters
    }

    /** Blocks until every change so far is on disk. */
    fun flush() {
        prefs.edit().commit()
    }

    private fun double(key: String, default: Double) =
        if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else default

    private fun putDouble(key: String, value: Double) = prefs.edit().putLong(key, value.toRawBits()).apply()
}
