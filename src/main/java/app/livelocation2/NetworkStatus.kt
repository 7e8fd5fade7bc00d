package app.livelocation2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Connectivity as the collector sees it. The registered NetworkCapabilityCallback keeps network
 * and validated up to date under lock; snapshot() reads the system's active network.
 */
internal class NetworkStatus(val context: Context) {
    @JvmField val lock = Any()
    @JvmField var callback: NetworkCapabilityCallback? = null
    @JvmField var network: Network? = null
    @JvmField var validated = false
    @JvmField var activeNetwork: Network? = null
    @JvmField var online = false
    @JvmField var lastSnapshot: NetworkSnapshot? = null
    @JvmField var registered = false

    /** Online means an active network with internet; the type is wifi, cellular, ethernet, unknown or offline. */
    fun snapshot(): NetworkSnapshot {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager?.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        val snapshot = when {
            capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
                NetworkSnapshot(false, "offline")
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkSnapshot(true, "wifi")
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkSnapshot(true, "cellular")
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkSnapshot(true, "ethernet")
            else -> NetworkSnapshot(true, "unknown")
        }
        synchronized(lock) { lastSnapshot = snapshot }
        return snapshot
    }
}
