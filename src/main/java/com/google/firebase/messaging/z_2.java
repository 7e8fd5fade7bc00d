package com.google.firebase.messaging;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.callbacks.PermissionResultCallback;

/**
 * One class under two uses, as its callers build it. Built with an activity, it is the tracking
 * permissions manager: {@code k} holds the activity, and {@code l}, {@code m} and {@code n} hold
 * the pending location, background and notification callbacks until
 * {@link #x(int)} answers them. Built with a kind, it is a plain holder whose four fields its
 * callers fill.
 */
public final class z_2 {
    public final int kind;
    public Object k;
    public Object l;
    public Object m;
    public Object n;

    public z_2(Activity activity) {
        this.kind = 0;
        this.k = activity;
    }

    public z_2(int kind, boolean unused) {
        this.kind = kind;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission((Activity) k, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Coarse location is granted. */
    public boolean A() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Fine location is granted. */
    public boolean B() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Notifications may be posted; below API 33 they need no runtime permission. */
    public boolean C() {
        return Build.VERSION.SDK_INT < 33 || granted(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Background location is granted; below API 29 foreground location covers it. */
    public boolean z() {
        return Build.VERSION.SDK_INT < 29 || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Answers and clears the callback waiting for the permission result of this request code. */
    public void x(int requestCode) {
        PermissionResultCallback callback;
        boolean value;
        if (requestCode == 41001) {
            callback = (PermissionResultCallback) l;
            l = null;
            value = B() && A();
        } else if (requestCode == 41002) {
            callback = (PermissionResultCallback) m;
            m = null;
            value = z();
        } else if (requestCode == 41003) {
            callback = (PermissionResultCallback) n;
            n = null;
            value = C();
        } else {
            return;
        }
        if (callback != null) {
            callback.invoke(value);
        }
    }
}
