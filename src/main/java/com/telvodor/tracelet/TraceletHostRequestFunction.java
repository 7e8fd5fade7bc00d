package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import E7.i_2;

import S7.l_2;

/**
 * Maps a result to a reply. The type, fixed at construction, picks the TraceletHostApi method, and
 * that method's return value goes back to the caller.
 */
public final class TraceletHostRequestFunction implements l_2 {
    public final int type;

    public final BasicMessageChannel.Reply replyHandler;

    public TraceletHostRequestFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // Any argument that is not an i_2 throws ClassCastException here, before a reply method is
        // reached.
        i_2 result = (i_2) object;
        BasicMessageChannel.Reply reply = this.replyHandler;
        // Case numbers are positional and shared with the code that constructs this function, so
        // changing one redirects existing callers.
        switch (this.type) {
            case 0:
                return TraceletHostApi.Companion.replyGetAuditProof(reply, result);
            case 1:
                return TraceletHostApi.Companion.replyAddPrivacyZone(reply, result);
            case 2:
                return TraceletHostApi.Companion.replyRemoveGeofences(reply, result);
            case 3:
                return TraceletHostApi.Companion.replyGetSensors(reply, result);
            case 4:
                return TraceletHostApi.Companion.replyGetDeadReckoningState(reply, result);
            case 5:
                return TraceletHostApi.Companion.replyGetNotificationPermissionStatus(reply, result);
            case 6:
                return TraceletHostApi.Companion.replyGetCurrentPosition(reply, result);
            case 7:
                return TraceletHostApi.Companion.replyStartSchedule(reply, result);
            case 8:
                return TraceletHostApi.Companion.replyDestroyLog(reply, result);
            case 9:
                return TraceletHostApi.Companion.replyGetGeofences(reply, result);
            case 10:
                return TraceletHostApi.Companion.replyStartGeofences(reply, result);
            case 11:
                return TraceletHostApi.Companion.replyRequestSettings(reply, result);
            case 12:
                return TraceletHostApi.Companion.forwardResult(reply, result);
            case 13:
                return TraceletHostApi.Companion.replyGetGeofence(reply, result);
            case 14:
                return TraceletHostApi.Companion.replyDestroyTelematicsEvents(reply, result);
            case 15:
                return TraceletHostApi.Companion.replyCanScheduleExactAlarms(reply, result);
            case 16:
                return TraceletHostApi.Companion.replyGetCount(reply, result);
            case 17:
                return TraceletHostApi.Companion.replySimulateTelematicsEvent(reply, result);
            case 18:
                return TraceletHostApi.Companion.replyPlaySound(reply, result);
            case 19:
                return TraceletHostApi.Companion.replyRemoveGeofence(reply, result);
            case 20:
                return TraceletHostApi.Companion.replyShowSettings(reply, result);
            case 21:
                return TraceletHostApi.Companion.replyGetLocations(reply, result);
            case 22:
                return TraceletHostApi.Companion.replyShowPowerManager(reply, result);
            case 23:
                return TraceletHostApi.Companion.replyWatchPosition(reply, result);
            case 24:
                return TraceletHostApi.Companion.replyStart(reply, result);
            case 25:
                return TraceletHostApi.Companion.deliverResult(reply, result);
            case 26:
                return TraceletHostApi.Companion.replyRemovePrivacyZone(reply, result);
            case 27:
                return TraceletHostApi.Companion.replyGetOdometer(reply, result);
            case 28:
                return TraceletHostApi.Companion.replyAddGeofence(reply, result);
        }
        // Every type outside 0 to 28 ends up here instead of throwing.
        return TraceletHostApi.Companion.replyDestroySyncedLocations(reply, result);
    }
}
