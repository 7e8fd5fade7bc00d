package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionCallback implements t4.g_2 {
    public final Context context;
    public final boolean retention;

    public ProxyRetentionCallback(Context context, boolean retention) {
        this.context = context;
        this.retention = retention;
    }

    /**
     * The success value is ignored. Only the retention flag given at construction is stored, and
     * apply() writes it asynchronously.
     */
    @Override
    public final void onSuccess(Object object) {
        SharedPreferences.Editor prefs = E.j.F(this.context).edit();
        prefs.putBoolean("proxy_retention", this.retention);
        prefs.apply();
    }
}
