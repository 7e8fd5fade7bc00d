package com.telvodor.tracelet.sdk.wrapper;

import S7.l_2;

import android.os.Looper;

/** SDK-local interface wrapping GMS location operations. */
public interface TraceletLocationClient {
    /**
     * Callbacks run on the thread of the given looper.
     */
    void requestLocationUpdates(TraceletLocationRequest request, TraceletLocationCallback callback, Looper looper);
    /**
     * Pass the same callback instance that was used to request updates.
     */
    void removeLocationUpdates(TraceletLocationCallback callback);
    void getCurrentLocation(int priority, TraceletCancellationToken cancellationToken, l_2 callback);
    void getLastLocation(l_2 onSuccess, l_2 onFailure);
}
