/*
 * Runnable that applies one action to its stored TraceletSdk: mode 0 starts tracking, 1 stops it,
 * and any other mode runs an immediate sync.
 */
package com.telvodor.tracelet.sdk;

public final class TraceletSdkTask implements Runnable {
    public final int mode;
    public final TraceletSdk sdk;

    public TraceletSdkTask(TraceletSdk traceletSdk, int i) {
        mode = i;
        sdk = traceletSdk;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TraceletSdk.startTracking(sdk);
                return;
            case 1:
                TraceletSdk.stopTracking(sdk);
                return;
            default:
                TraceletSdk.syncNow(sdk);
                return;
        }
    }
}
