/*
 * Implements ErrorCallback by passing each error message string, together with the
 * TaskCompletionSource given at construction, to FlutterFirebaseMessagingPlugin.completeWithError.
 */
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ErrorResultCallback implements ErrorCallback {
    public final TaskCompletionSource callback;

    public ErrorResultCallback(TaskCompletionSource resultCallback) {
        this.callback = resultCallback;
    }

    @Override // io.flutter.plugins.firebase.messaging.ErrorCallback
    public final void onError(String str) {
        FlutterFirebaseMessagingPlugin.completeWithError(str, this.callback);
    }
}
