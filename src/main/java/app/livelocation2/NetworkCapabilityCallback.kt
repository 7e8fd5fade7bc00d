/*
 * Mirrors ConnectivityManager callbacks into the shared NetworkStatus, reading and writing network
 * and validated only under state.lock. The listener fires only when validated flips from false to
 * true for the tracked network.
 */
package app.livelocation2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Отслеживает текущую сеть и сообщает, когда она становится проверенной (validated).
 */
internal class NetworkCapabilityCallback(
    val state: NetworkStatus,
    val onValidatedNetworkAvailable: () -> Unit
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        synchronized(state.lock) {
            // A different network starts unvalidated, while a repeated onAvailable for the same
            // network keeps its current flag.
            if (state.network != network) {
                state.network = network
                state.validated = false
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        val validated =
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val gained = synchronized(state.lock) {
            if (state.network != network) {
                state.network = network
                state.validated = false
            }
            val previous = state.validated
            state.validated = validated
            // Reports only the transition: two validated updates in a row give true and then
            // false, so the listener runs once.
            !previous && validated
        }
        // Runs after the lock is released, not while state.lock is held.
        if (gained) {
            onValidatedNetworkAvailable.invoke()
        }
    }

    override fun onLost(network: Network) {
        synchronized(state.lock) {
            // Losing a network that is not tracked leaves the current state alone.
            if (state.network == network) {
                state.network = null
                state.validated = false
            }
        }
    }
}
