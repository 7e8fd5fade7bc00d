/*
 * Callback object that serves two interfaces with one set of fields. As a Flutter channel Reply,
 * it passes a reply object to a helper chosen by type. As a FeatureStateOperationCallback, it
 * passes the Expected result to MapInterfaceController.d. Both paths hand on the stored Function1
 * and channel name, and this class never calls the Function1 itself.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;
import com.mapbox.maps.mapbox_maps.pigeons.LogWriterBackend;
import com.mapbox.maps.mapbox_maps.pigeons.OnSnapshotStyleListener;

public final class TraceletReplyHandler implements BasicMessageChannel.Reply, FeatureStateOperationCallback {
    /**
     * Used only by reply; run ignores it. Values 0 through 21 pick TraceletEventApiKt or
     * TraceletFlutterApi helpers, 23 through 28 pick helpers on other classes, and 22 plus any
     * value outside 0 to 28 reach OnSnapshotStyleListener.c.
     */
    public final int type;

    /**
     * Given to every helper, on both the reply and the run path, as its first argument.
     */
    public final Function1 replier;

    /**
     * Passed to every helper alongside the callback; this class never reads it itself.
     */
    public final String channelName;

    public TraceletReplyHandler(Function1 reply, String channelName, int type) {
        this.type = type;
        this.replier = reply;
        this.channelName = channelName;
    }

    @Override
    public void run(Expected expected) {
        // Uses neither type nor a switch, so every instance behaves the same here whatever type it
        // was built with.
        MapInterfaceController.d(this.replier, this.channelName, expected);
    }

    @Override
    public void reply(Object object) {
        Function1 reply = this.replier;
        String str = this.channelName;
        // Example: type 16 sends the object to onLocationReply, type 20 to
        // TraceletFlutterApi.handleReply, and type 27 to LogWriterBackend.b.
        switch (this.type) {
            case 0:
                TraceletEventApiKt.onGeofencesChangeReply(reply, str, object);
                return;
            case 1:
                TraceletEventApiKt.onNotificationActionReply(reply, str, object);
                return;
            case 2:
                TraceletEventApiKt.onMotionModeChangeReply(reply, str, object);
                return;
            case 3:
                TraceletEventApiKt.onHttpReply(reply, str, object);
                return;
            case 4:
                TraceletEventApiKt.onScheduleReply(reply, str, object);
                return;
            case 5:
                TraceletEventApiKt.onActivityChangeReply(reply, str, object);
                return;
            case 6:
                TraceletEventApiKt.onAuthorizationReply(reply, str, object);
                return;
            case 7:
                TraceletEventApiKt.onModeChangeReply(reply, str, object);
                return;
            case 8:
                TraceletEventApiKt.onHeartbeatReply(reply, str, object);
                return;
            case 9:
                TraceletEventApiKt.onCrashModelStatusReply(reply, str, object);
                return;
            case 10:
                TraceletEventApiKt.onMotionChangeReply(reply, str, object);
                return;
            case 11:
                TraceletEventApiKt.onConnectivityChangeReply(reply, str, object);
                return;
            case 12:
                TraceletEventApiKt.onWatchPositionReply(reply, str, object);
                return;
            case 13:
                TraceletEventApiKt.onGeofenceReply(reply, str, object);
                return;
            case 14:
                TraceletEventApiKt.onPowerSaveChangeReply(reply, str, object);
                return;
            case 15:
                TraceletEventApiKt.onProviderChangeReply(reply, str, object);
                return;
            case 16:
                TraceletEventApiKt.onLocationReply(reply, str, object);
                return;
            case 17:
                TraceletEventApiKt.onEnabledChangeReply(reply, str, object);
                return;
            case 18:
                TraceletEventApiKt.onDrivingEventReply(reply, str, object);
                return;
            case 19:
                TraceletEventApiKt.onImpactReply(reply, str, object);
                return;
            case 20:
                TraceletFlutterApi.handleReply(reply, str, object);
                return;
            case 21:
                TraceletFlutterApi.handleResultReply(reply, str, object);
                return;
            case 23:
                GestureListener.b(reply, str, object);
                return;
            case 24:
                GestureListener.d(reply, str, object);
                return;
            case 25:
                GestureListener.a(reply, str, object);
                return;
            case 26:
                GestureListener.e(reply, str, object);
                return;
            case 27:
                LogWriterBackend.b(reply, str, object);
                return;
            case 28:
                OnSnapshotStyleListener.a(reply, str, object);
                return;
        }
        // Reached for type 22, which has no case of its own, and for any type below 0 or above 28.
        OnSnapshotStyleListener.c(reply, str, object);
    }
}
