package io.flutter.plugins.firebase.messaging;

import tasks.ResultCallback;

/**
 * Completes the held callback with an error; the message is forwarded unchanged.
 */
public final class ErrorResultCallback implements ErrorCallback {
    public final ResultCallback callback;

    public ErrorResultCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // io.flutter.plugins.firebase.messaging.ErrorCallback
    public final void onError(String str) {
        FlutterFirebaseMessagingPlugin.completeWithError(str, this.callback);
    }
}
