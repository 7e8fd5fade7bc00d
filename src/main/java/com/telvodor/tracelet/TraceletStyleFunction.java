package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import E7.i_2;

import S7.l_2;

import com.mapbox.maps.mapbox_maps.pigeons.StyleManager;

/**
 * The type picks the target. Values 0 to 20 go to TraceletHostApi, while 21 to 28 and any other
 * value go to StyleManager.Companion.
 */
public final class TraceletStyleFunction implements l_2 {
    public final int type;

    public final BasicMessageChannel.Reply replyHandler;

    public TraceletStyleFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast throws ClassCastException for any argument that is not an i_2.
        i_2 result = (i_2) object;
        BasicMessageChannel.Reply reply = this.replyHandler;
        switch (this.type) {
            case 0:
                return TraceletHostApi.Companion.replyRegisterHeadlessHeadersCallback(reply, result);
            case 1:
                return TraceletHostApi.Companion.replySetConfig(reply, result);
            case 2:
                return TraceletHostApi.Companion.replyGetTelematicsEvents(reply, result);
            case 3:
                return TraceletHostApi.Companion.replyInsertLocation(reply, result);
            case 4:
                return TraceletHostApi.Companion.replyIsPowerSaveMode(reply, result);
            case 5:
                return TraceletHostApi.Companion.replyGetLastKnownLocation(reply, result);
            case 6:
                return TraceletHostApi.Companion.replyGetProviderState(reply, result);
            case 7:
                return TraceletHostApi.Companion.replyGetCarbonReport(reply, result);
            case 8:
                return TraceletHostApi.Companion.replyRequestNotificationPermission(reply, result);
            case 9:
                return TraceletHostApi.Companion.replyReady(reply, result);
            case 10:
                return TraceletHostApi.Companion.replyClearLogs(reply, result);
            case 11:
                return TraceletHostApi.Companion.replyStopBackgroundTask(reply, result);
            case 12:
                return TraceletHostApi.Companion.replyGetAttestationToken(reply, result);
            case 13:
                return TraceletHostApi.Companion.replyAddPrivacyZones(reply, result);
            case 14:
                return TraceletHostApi.Companion.replyStopSchedule(reply, result);
            case 15:
                return TraceletHostApi.Companion.replyClearRouteContext(reply, result);
            case 16:
                return TraceletHostApi.Companion.replySetDynamicHeaders(reply, result);
            case 17:
                return TraceletHostApi.Companion.replyGetPermissionStatus(reply, result);
            case 18:
                return TraceletHostApi.Companion.replyStartBackgroundTask(reply, result);
            case 19:
                return TraceletHostApi.Companion.replyChangePace(reply, result);
            case 20:
                return TraceletHostApi.Companion.replySetOdometer(reply, result);
            case 21:
                return StyleManager.Companion.q(reply, result);
            case 22:
                return StyleManager.Companion.I0(reply, result);
            case 23:
                return StyleManager.Companion.J0(reply, result);
            case 24:
                return StyleManager.Companion.Z(reply, result);
            case 25:
                return StyleManager.Companion.u0(reply, result);
            case 26:
                return StyleManager.Companion.H(reply, result);
            case 27:
                return StyleManager.Companion.B(reply, result);
            case 28:
                return StyleManager.Companion.b1(reply, result);
        }
        // This is the default branch. No type is rejected, so a wrong number silently reaches this
        // method.
        return StyleManager.Companion.r(reply, result);
    }
}
