/*
 * Defers one of four static map-based tasks of FlutterFirebaseMessagingPlugin as a Runnable. run
 * hands the stored Map and TaskCompletionSource to the task that the constructor's id selects.
 */
package io.flutter.plugins.firebase.messaging;

import java.util.Map;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PluginResultTask implements Runnable {
    public final int classId;
    /**
     * The map is kept as given, with no copy made here, so changes the caller makes to it before
     * run executes are what the task sees.
     */
    public final Map arguments;
    public final TaskCompletionSource callback;

    public PluginResultTask(Map map, TaskCompletionSource resultCallback, int classId) {
        this.classId = classId;
        this.arguments = map;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource resultCallback = this.callback;
        Map map = this.arguments;
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingPlugin.runFirstMapTask(map, resultCallback);
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.runSecondMapTask(map, resultCallback);
                return;
            case 2:
                FlutterFirebaseMessagingPlugin.runThirdMapTask(map, resultCallback);
                return;
            // Id 3, and any id outside 0 to 2, runs the fourth task.
            default:
                FlutterFirebaseMessagingPlugin.runFourthMapTask(map, resultCallback);
                return;
        }
    }
}
