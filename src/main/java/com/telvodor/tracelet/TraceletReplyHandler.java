package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import S7.l_2;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;
import com.mapbox.maps.mapbox_maps.pigeons.LogWriterBackend;
import com.mapbox.maps.mapbox_maps.pigeons.OnSnapshotStyleListener;

/**
 * Routes a reply to one static handler chosen by type, which is fixed at construction. The replier
 * and channel name are passed through unchanged.
 */
public final class TraceletReplyHandler implements BasicMessageChannel.Reply, FeatureStateOperationCallback {
    public final int type;

    public final l_2 replier;

    public final String channelName;

    /**
     * The parameter order differs from the field order: replier, channel name, then type.
     */
    public TraceletReplyHandler(l_2 reply, String channelName, int type) {
        this.type = type;
        this.replier = reply;
        this.channelName = channelName;
    }

    /**
     * Feature-state results ignore type and always go to MapInterfaceController.d.
     */
    @Override
    public void run(Expected expected) {
        MapInterfaceController.d(this.replier, this.channelName, expected);
    }

    @Override
    public void reply(Object object) {
        l_2 reply = this.replier;
        String str = this.channelName;
        // Cases 0 to 19 go to TraceletEventApi, 20 and 21 to TraceletFlutterApi, and the rest to
        // Mapbox listener classes. The numbers must match those used by whoever constructs this
        // class, so renumbering a case redirects every existing caller.
        switch (this.type) {
            case 0:
                TraceletEventApi.handleGeofencesChangeReply(reply, str, object);
                return;
            case 1:
                TraceletEventApi.handleNotificationActionReply(reply, str, object);
                return;
            case 2:
                TraceletEventApi.handleMotionModeChangeReply(reply, str, object);
                return;
            case 3:
                TraceletEventApi.handleHttpReply(reply, str, object);
                return;
            case 4:
                TraceletEventApi.handleScheduleReply(reply, str, object);
                return;
            case 5:
                TraceletEventApi.handleActivityChangeReply(reply, str, object);
                return;
            case 6:
                TraceletEventApi.handleAuthorizationReply(reply, str, object);
                return;
            case 7:
                TraceletEventApi.handleModeChangeReply(reply, str, object);
                return;
            case 8:
                TraceletEventApi.handleHeartbeatReply(reply, str, object);
                return;
            case 9:
                TraceletEventApi.handleCrashModelStatusReply(reply, str, object);
                return;
            case 10:
                TraceletEventApi.handleMotionChangeReply(reply, str, object);
                return;
            case 11:
                TraceletEventApi.handleConnectivityChangeReply(reply, str, object);
                return;
            case 12:
                TraceletEventApi.handleWatchPositionReply(reply, str, object);
                return;
            case 13:
                TraceletEventApi.handleGeofenceReply(reply, str, object);
                return;
            case 14:
                TraceletEventApi.handlePowerSaveChangeReply(reply, str, object);
                return;
            case 15:
                TraceletEventApi.handleProviderChangeReply(reply, str, object);
                return;
            case 16:
                TraceletEventApi.handleLocationReply(reply, str, object);
                return;
            case 17:
                TraceletEventApi.handleEnabledChangeReply(reply, str, object);
                return;
            case 18:
                TraceletEventApi.handleDrivingEventReply(reply, str, object);
                return;
            case 19:
                TraceletEventApi.handleImpactReply(reply, str, object);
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
        // There is no case 22, so type 22 and any value outside 0 to 28 reach this default instead
        // of failing.
        OnSnapshotStyleListener.c(reply, str, object);
    }
}
