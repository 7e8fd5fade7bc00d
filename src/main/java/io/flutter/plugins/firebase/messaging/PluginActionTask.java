/*
 * Runs one of four static tasks of FlutterFirebaseMessagingPlugin as a Runnable, giving each the
 * plugin instance and TaskCompletionSource captured at construction. The id fixed in the
 * constructor selects the task, so one class covers four different deferred operations.
 */
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PluginActionTask implements Runnable {
    public final int classId;
    public final FlutterFirebaseMessagingPlugin plugin;
    public final TaskCompletionSource callback;

    public PluginActionTask(FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin, TaskCompletionSource resultCallback, int classId) {
        this.classId = classId;
        this.plugin = flutterFirebaseMessagingPlugin;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource resultCallback = this.callback;
        FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin = this.plugin;
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingPlugin.runFirstPluginTask(flutterFirebaseMessagingPlugin, resultCallback);
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.runSecondPluginTask(flutterFirebaseMessagingPlugin, resultCallback);
                return;
            case 2:
                FlutterFirebaseMessagingPlugin.runThirdPluginTask(flutterFirebaseMessagingPlugin, resultCallback);
                return;
            // Ids 0, 1 and 2 pick the first three tasks; id 3 and every other value, negative ones
            // included, run the fourth task.
            default:
                FlutterFirebaseMessagingPlugin.runFourthPluginTask(flutterFirebaseMessagingPlugin, resultCallback);
                return;
        }
    }
}
