/*
 * Runnable that passes its stored callback to one of three TraceletSdk notifications chosen by
 * mode. Mode 0 calls notifyStarted, 1 calls notifyStopped, and every other value calls
 * notifySynced, so an out-of-range mode is treated as a sync.
 */
package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

public final class CallbackTask implements Runnable {
    public final int mode;
    public final Function1 callback;

    public CallbackTask(int i, Function1 handleFunction) {
        mode = i;
        callback = handleFunction;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TraceletSdk.notifyStarted(callback);
                return;
            case 1:
                TraceletSdk.notifyStopped(callback);
                return;
            default:
                TraceletSdk.notifySynced(callback);
                return;
        }
    }
}
