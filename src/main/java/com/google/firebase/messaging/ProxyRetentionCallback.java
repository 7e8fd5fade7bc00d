/*
 * Success listener that ignores the result it receives and writes the retention flag, fixed at
 * construction, into ProxyNotificationPreferences for the stored context.
 */
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionCallback implements OnSuccessListener {
    public final Context context;
    public final boolean retention;

    public ProxyRetentionCallback(Context context, boolean retention) {
        this.context = context;
        this.retention = retention;
    }

    @Override
    public final void onSuccess(Object object) {
        // An OnSuccessListener is not called for a failed task, so this preference is written only
        // when the task succeeds.
        ProxyNotificationPreferences.setProxyRetentionPreferences(this.context, this.retention);
    }
}
