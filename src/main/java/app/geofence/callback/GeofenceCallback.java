/*
 * Wraps a latch and a tag as a Kotlin one-argument function: invoke casts its argument to
 * Exception and passes it, with the latch and tag, to one of two static GeofenceManager handlers
 * chosen by kind.
 */
package app.geofence.callback;

import kotlin.jvm.functions.Function1;

import com.telvodor.tracelet.sdk.geofence.GeofenceManager;

import java.util.concurrent.CountDownLatch;

public final class GeofenceCallback implements Function1<Object, Object> {

    public final int kind;
    public final CountDownLatch latch;
    public final String tag;

    public GeofenceCallback(CountDownLatch latch, String tag, int kind) {
        this.kind = kind;
        this.latch = latch;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object value) {
        // Only kind 0 goes to onFailure; any other value, negatives included, goes to onError.
        // Either branch throws ClassCastException if value is not an Exception.
        switch (this.kind) {
            case 0:
                Exception error = (Exception) value;
                return GeofenceManager.onFailure(this.latch, this.tag, error);
            default:
                String tag = this.tag;
                Exception failure = (Exception) value;
                return GeofenceManager.onError(this.latch, tag, failure);
        }
    }
}
