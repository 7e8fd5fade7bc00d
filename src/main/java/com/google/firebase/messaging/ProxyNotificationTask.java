/*
 * Runnable that carries one of two jobs, chosen by which constructor built it. The Context
 * constructor sets taskType 0, which turns the proxy-notification delegate on or off for the app
 * and then completes a TaskCompletionSource. The MapView constructor sets taskType 1, which passes
 * its target, renderer and flag to MapboxRenderer.b. Both jobs share the Object-typed fields, and
 * run casts them back according to taskType.
 */
package com.google.firebase.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.mapbox.maps.MapView;
import com.mapbox.maps.renderer.MapboxRenderer;

public final class ProxyNotificationTask implements Runnable {
    public final int taskType;
    public final Object target;

    public final boolean enabled;

    public final Object callback;

    public ProxyNotificationTask(MapView.OnSnapshotReady target, MapboxRenderer callback, boolean enabled) {
        this.taskType = 1;
        this.target = target;
        this.callback = callback;
        this.enabled = enabled;
    }

    public ProxyNotificationTask(Context target, boolean enabled, TaskCompletionSource callback) {
        this.taskType = 0;
        this.target = target;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The constructors only ever set 0 or 1, so no other value reaches this switch.
        switch (this.taskType) {
            case 0: {
                Context context = (Context) this.target;
                TaskCompletionSource taskHandler = (TaskCompletionSource) this.callback;
                // The handler is completed on every path, including failures.
                try {
                    // Only the app itself may change its notification delegate.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        return;
                    }
                    // The initialized flag is written before the NotificationManager is touched,
                    // so it stays true even if the delegate call that follows throws.
                    ProxyNotificationPreferences.setProxyNotificationsInitialized(context, true);
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    if (this.enabled) {
                        PlatformSurfaceHelper.setProxyNotificationDelegate(notificationManager);
                    } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                        PlatformSurfaceHelper.clearNotificationDelegate(notificationManager);
                    }
                } finally {
                    taskHandler.setResult(null);
                }
                return;
            }
            case 1: {
                MapboxRenderer mapboxRenderer = (MapboxRenderer) this.callback;
                MapboxRenderer.b((MapView.OnSnapshotReady) this.target, mapboxRenderer, this.enabled);
            }
        }
    }
}
