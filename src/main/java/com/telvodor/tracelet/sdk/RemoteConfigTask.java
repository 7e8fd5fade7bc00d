package com.telvodor.tracelet.sdk;

import functions.HandleFunction;

/**
 * Deferred config call. Mode 0 fetches and any other mode refreshes. The manager, name and
 * callback are captured at construction and passed on unchanged.
 */
public final class RemoteConfigTask implements Runnable {
    public final int mode;
    public final RemoteConfigManager manager;
    public final String configName;
    public final HandleFunction callback;

    /**
     * Argument order is manager, name, callback, then mode.
     */
    public RemoteConfigTask(RemoteConfigManager manager, String str, HandleFunction handleFunction, int i) {
        mode = i;
        this.manager = manager;
        this.configName = str;
        this.callback = handleFunction;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String name = configName;
                HandleFunction onResult = callback;
                RemoteConfigManager.fetchConfig(manager, name, onResult);
                return;
            default:
                String refreshName = configName;
                HandleFunction onRefreshResult = callback;
                RemoteConfigManager.refreshConfig(manager, refreshName, onRefreshResult);
                return;
        }
    }
}
