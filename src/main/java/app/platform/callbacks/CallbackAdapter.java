/*
 * Adapts one Function1 continuation to many Mapbox map, Play services task and Expected callback
 * interfaces, so one class can be passed wherever any of them is expected. In invoke, onFailure,
 * onSuccess and run, the kind fixed at construction chooses which static helper receives the
 * continuation and the callback's argument; the feature-state, rendered-features and snapshot
 * callbacks ignore kind and forward to one helper each. Both fields are final, so an instance
 * behaves the same on every call.
 */
package app.platform.callbacks;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.location.GoogleDeviceLocationProvider;
import com.mapbox.common.module.cronet.LazyEngine;
import com.mapbox.common.movement.GoogleActivityRecognition;
import com.mapbox.maps.AsyncOperationResultCallback;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.QueryFeatureExtensionCallback;
import com.mapbox.maps.QueryFeatureStateCallback;
import com.mapbox.maps.QueryRenderedFeaturesCallback;
import com.mapbox.maps.SnapshotResultCallback;
import com.mapbox.maps.interactions.FeatureState;
import com.mapbox.maps.interactions.FeatureStateCallback;
import com.mapbox.maps.interactions.QueryRenderedFeaturesetFeaturesCallback;
import com.mapbox.maps.mapbox_maps.ExtentionsKt;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.snapshot.SnapshotterController;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CallbackAdapter implements AsyncOperationResultCallback, SnapshotResultCallback, OnFailureListener, OnSuccessListener<Object>, Expected.Transformer, QueryFeatureExtensionCallback, QueryRenderedFeaturesCallback, FeatureStateOperationCallback, FeatureStateCallback, QueryRenderedFeaturesetFeaturesCallback, QueryFeatureStateCallback {

    /**
     * Kinds used: 0 and 20 to 28 for run, 2 to 10 for onFailure, 12 to 16 for onSuccess, 18 for
     * invoke. A kind with no case falls to each switch's default handler rather than failing.
     */
    public final int kind;

    /**
     * Every path hands this function to a helper or calls it directly, so it must accept whatever
     * argument that path gives.
     */
    public final Function1<Object, Object> continuation;

    /**
     * Nothing checks the kind against the interface the instance will be used as, so the caller
     * must pair them.
     */
    public CallbackAdapter(int i, Function1<Object, Object> handleFunction) {
        this.kind = i;
        this.continuation = handleFunction;
    }

    /**
     * As Expected.Transformer, kind 18 routes to one extension helper and every other kind to a
     * second.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 18:
                // Helper a receives the continuation and the value to transform; its result
                // becomes the transformed value.
                return ExtentionsKt.a(this.continuation, obj);
            default:
                return ExtentionsKt.d(this.continuation, obj);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        // Kinds 2 to 10 are the Play clients' failure listeners, which hand the exception to the
        // continuation (activity recognition 2 to 5, geofencing 6 to 8, location 9 and 10); the
        // location client's current-fix listener (9) answers null instead. Any other kind, even
        // one meant for onSuccess or run, is the motion client's and hands the exception on too.
        switch (this.kind) {
            case 2:
                this.continuation.invoke(exc);
                break;
            case 3:
                this.continuation.invoke(exc);
                break;
            case 4:
                this.continuation.invoke(exc);
                break;
            case 5:
                this.continuation.invoke(exc);
                break;
            case 6:
                this.continuation.invoke(exc);
                break;
            case 7:
                this.continuation.invoke(exc);
                break;
            case 8:
                this.continuation.invoke(exc);
                break;
            // The continuation for this kind must therefore accept null, and cannot learn why the
            // call failed.
            case 9:
                this.continuation.invoke(null);
                break;
            case 10:
                this.continuation.invoke(exc);
                break;
            default:
                this.continuation.invoke(exc);
                break;
        }
    }

    @Override // com.mapbox.maps.interactions.FeatureStateCallback
    public final void onFeatureState(FeatureState featureState) {
        // Forwarded the same way whatever the kind.
        MapInterfaceController.g(this.continuation, featureState);
    }

    @Override // com.mapbox.maps.QueryRenderedFeaturesCallback
    public final void onQueryRenderedFeatures(List list) {
        // The list is passed on as given.
        MapInterfaceController.o(this.continuation, list);
    }

    @Override // com.mapbox.maps.SnapshotResultCallback
    public final void onSnapshotResult(Bitmap bitmap, String str) {
        // Bitmap and string go to the helper together, unchecked.
        SnapshotterController.a(this.continuation, bitmap, str);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kinds 12 to 15 go to four location-provider helpers, 16 to the LazyEngine helper, and
        // any other kind, 0 and 18 included, to the activity-recognition helper.
        switch (this.kind) {
            case 12:
                GoogleDeviceLocationProvider.d(this.continuation, obj);
                break;
            case 13:
                GoogleDeviceLocationProvider.j(this.continuation, obj);
                break;
            case 14:
                GoogleDeviceLocationProvider.c(this.continuation, obj);
                break;
            case 15:
                GoogleDeviceLocationProvider.i(this.continuation, obj);
                break;
            case 16:
                LazyEngine.a(this.continuation, obj);
                break;
            default:
                GoogleActivityRecognition.Companion.b(this.continuation, obj);
                break;
        }
    }

    /**
     * This single run serves every implemented interface whose callback is run(Expected), so only
     * kind tells those callers apart.
     */
    @Override
    public final void run(Expected expected) {
        // Kind 0 reaches the snapshotter; 20 to 23 and 26 to 28 each reach their own
        // map-controller helper, while 24, 25 and every other uncased kind share helper b.
        switch (this.kind) {
            case 0:
                SnapshotterController.b(this.continuation, expected);
                break;
            case 20:
                MapInterfaceController.e(this.continuation, expected);
                break;
            case 21:
                MapInterfaceController.m(this.continuation, expected);
                break;
            case 22:
                MapInterfaceController.j(this.continuation, expected);
                break;
            case 23:
                MapInterfaceController.h(this.continuation, expected);
                break;
            case 26:
                MapInterfaceController.n(this.continuation, expected);
                break;
            case 27:
                MapInterfaceController.l(this.continuation, expected);
                break;
            case 28:
                MapInterfaceController.p(this.continuation, expected);
                break;
            default:
                MapInterfaceController.b(this.continuation, expected);
                break;
        }
    }
}
