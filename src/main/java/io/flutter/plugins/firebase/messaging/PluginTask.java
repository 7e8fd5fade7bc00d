/*
 * Runs one of two static FlutterFirebaseMessagingPlugin callback tasks with the
 * TaskCompletionSource captured at construction; id 0 picks the first task and any other id picks
 * the second.
 */
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PluginTask implements Runnable {
    public final int classId;
    public final TaskCompletionSource callback;

    /**
     * Unlike the other tasks in this package, this constructor takes the id before the completion
     * source.
     */
    public PluginTask(int classId, TaskCompletionSource resultCallback) {
        this.classId = classId;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource resultCallback = this.callback;
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingPlugin.runFirstCallbackTask(resultCallback);
                return;
            default:
                FlutterFirebaseMessagingPlugin.runSecondCallbackTask(resultCallback);
                return;
        }
    }
}
