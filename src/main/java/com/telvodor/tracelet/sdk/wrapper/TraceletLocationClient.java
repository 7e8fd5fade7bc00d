/*
 * Defines the location operations the SDK depends on, covering continuous updates on a given
 * Looper and one-shot current or last location lookups.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.location.Location;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** SDK-local interface wrapping GMS location operations. */
public interface TraceletLocationClient {
    void requestLocationUpdates(TraceletLocationRequest request, TraceletLocationCallback callback, Looper looper);
    void removeLocationUpdates(TraceletLocationCallback callback);
    /**
     * Reports through a single callback and has no failure callback, unlike getLastLocation, and
     * it can be stopped through the cancellation token.
     */
    void getCurrentLocation(int priority, TraceletCancellationToken cancellationToken, Function1<Location, Unit> callback);
    void getLastLocation(Function1<Location, Unit> onSuccess, Function1<Exception, Unit> onFailure);
}
