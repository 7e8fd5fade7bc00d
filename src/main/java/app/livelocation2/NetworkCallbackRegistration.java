/*
 * AutoCloseable handle that, when closed, unregisters a network capability callback from the
 * ConnectivityManager and resets the owning monitor's registration state. All of this happens
 * under the monitor's lock.
 */
package app.livelocation2;

import android.net.ConnectivityManager;

public final class NetworkCallbackRegistration implements AutoCloseable {

    public final NetworkStatus monitor;

    public final NetworkCapabilityCallback callback;

    public final ConnectivityManager connectivityManager;

    public NetworkCallbackRegistration(NetworkStatus monitor, NetworkCapabilityCallback callback, ConnectivityManager connectivityManager) {
        this.monitor = monitor;
        this.callback = callback;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void close() {
        NetworkStatus networkStatusMonitor = this.monitor;
        NetworkCapabilityCallback networkCallback = this.callback;
        ConnectivityManager connectivityManager = this.connectivityManager;

        synchronized (networkStatusMonitor.lock) {
            // Acts only while the monitor still holds this exact callback. Closing a stale handle
            // after a newer registration therefore leaves the newer one intact, and a second close
            // does nothing.
            if ((NetworkCapabilityCallback) networkStatusMonitor.callback == networkCallback) {
                try {
                    // Any throwable from unregistering is captured and dropped, so close itself
                    // never fails on it.
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Throwable e) {
                    // Unregistration failures are ignored.
                    kotlin.ResultKt.createFailure(e);
                }
                // The state is cleared even if unregistering threw, which leaves the monitor ready
                // to register again.
                networkStatusMonitor.callback = null;
                networkStatusMonitor.lastSnapshot = null;
                networkStatusMonitor.registered = false;
            }
        }
    }
}
