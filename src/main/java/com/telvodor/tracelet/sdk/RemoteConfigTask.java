/*
 * Runnable that carries a RemoteConfigManager, a config name and a result callback, and when run
 * passes all three to a static manager method chosen by mode.
 */
package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function1;

public final class RemoteConfigTask implements Runnable {
    public final int mode;
    public final RemoteConfigManager manager;
    public final String configName;
    public final Function1 callback;

    /**
     * The argument order differs from the field order: the int mode comes last here.
     */
    public RemoteConfigTask(RemoteConfigManager manager, String str, Function1 handleFunction, int i) {
        mode = i;
        this.manager = manager;
        this.configName = str;
        this.callback = handleFunction;
    }

    @Override
    public final void run() {
        // Only mode 0 selects fetchConfig; every other value, including negatives, selects
        // refreshConfig.
        switch (mode) {
            case 0:
                String name = configName;
                Function1 onResult = callback;
                RemoteConfigManager.fetchConfig(manager, name, onResult);
                return;
            default:
                String refreshName = configName;
                Function1 onRefreshResult = callback;
                RemoteConfigManager.refreshConfig(manager, refreshName, onRefreshResult);
                return;
        }
    }
}
