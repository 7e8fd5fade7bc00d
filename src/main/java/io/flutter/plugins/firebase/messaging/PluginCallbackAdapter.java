/*
 * Serves two callback interfaces over two untyped fields. As an OnCompleteListener, it treats the
 * fields as the plugin and a MethodChannel.Result and forwards them with the finished Task. As a
 * permission success callback, it treats them as a HashMap and a TaskCompletionSource and forwards
 * them with the int result. Each method casts the fields only when called, so an instance works
 * only through the interface that matches what was stored.
 */
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PluginCallbackAdapter implements FlutterFirebasePermissionManager.RequestPermissionsSuccessCallback, OnCompleteListener {
    public final Object subject;
    public final Object callback;

    public PluginCallbackAdapter(Object subject, Object callback) {
        this.subject = subject;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        FlutterFirebaseMessagingPlugin.onTaskComplete((FlutterFirebaseMessagingPlugin) this.subject, (MethodChannel.Result) this.callback, task);
    }

    @Override // io.flutter.plugins.firebase.messaging.FlutterFirebasePermissionManager.RequestPermissionsSuccessCallback
    public void onSuccess(int result) {
        FlutterFirebaseMessagingPlugin.completePermissionRequest((HashMap) this.subject, (TaskCompletionSource) this.callback, result);
    }
}
