// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: its background
// location service and foreground-notification pieces, with the members the merged LocationHandler calls.
package com.baseflow.geolocator

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.IBinder
import android.os.PowerManager
import app.locationclients.LocationManagerHub
import app.locationclients.PositionClient
import app.notifications.ForegroundNotificationSettings
import app.servicenotify.ServiceNotification

/** Runs position updates in the foreground; engines and listeners are counted by the plugin. */
class GeolocatorLocationService : Service() {
    @JvmField var isForeground = false
    @JvmField var connectedEngines = 0
    @JvmField var listenerCount = 0
    @JvmField var activity: Activity? = null
    @JvmField var geolocationManager: LocationManagerHub? = LocationManagerHub()
    @JvmField var locationClient: PositionClient? = null
    @JvmField var backgroundNotification: ServiceNotification? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /** Takes the wake and Wi-Fi locks the notification settings ask for, dropping earlier ones. */
    fun obtainWakeLocks(settings: ForegroundNotificationSettings) {
        releaseWakeLocks()
        if (settings.enableWakeLock) {
            wakeLock = getSystemService(PowerManager::class.java)
                ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Geolocator:Service")?.apply { acquire() }
        }
        if (settings.enableWifiLock) {
            wifiLock = applicationContext.getSystemService(WifiManager::class.java)
                ?.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Geolocator:WifiLock")?.apply { acquire() }
        }
    }

    fun releaseWakeLocks() {
        wakeLock?.takeIf { it.isHeld }?.release()
        wakeLock = null
        wifiLock?.takeIf { it.isHeld }?.release()
        wifiLock = null
    }
}
