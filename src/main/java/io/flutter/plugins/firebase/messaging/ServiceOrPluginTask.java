/*
 * Pairs two untyped values with an id so that run can make one of two calls. Id 0 passes an Intent
 * and a CountDownLatch to FlutterFirebaseMessagingBackgroundService.processIntent. Any other id
 * passes a RemoteMessageHolder and a TaskCompletionSource to the plugin's runMessageHolderTask.
 */
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.RemoteMessageHolder;

public final class ServiceOrPluginTask implements Runnable {
    public final int classId;
    /**
     * first and second are cast in run, so they must match the id or run throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public ServiceOrPluginTask(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingBackgroundService.processIntent((Intent) this.first, (CountDownLatch) this.second);
                return;
            default:
                FlutterFirebaseMessagingPlugin.runMessageHolderTask((RemoteMessageHolder) this.first, (TaskCompletionSource) this.second);
                return;
        }
    }
}
