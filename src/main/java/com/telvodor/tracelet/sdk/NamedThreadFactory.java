/*
 * Thread factory whose kind chooses where threads come from: kind 0 delegates to
 * RemoteConfigManager.newWorkerThread, and any other kind returns a plain thread with a fixed name
 * that wraps the runnable.
 */
package com.telvodor.tracelet.sdk;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0:
                return RemoteConfigManager.newWorkerThread(r);
            default:
                return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
