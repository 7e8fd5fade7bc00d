package io.flutter.plugins.firebase.messaging;

import tasks.ResultCallback;

/**
 * Id 0 runs the first callback task; every other id, negatives included, runs the second, always
 * with the same callback.
 */
public final class PluginTask implements Runnable {
    public final int classId;
    public final ResultCallback callback;

    public PluginTask(int classId, ResultCallback resultCallback) {
        this.classId = classId;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ResultCallback resultCallback = this.callback;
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
