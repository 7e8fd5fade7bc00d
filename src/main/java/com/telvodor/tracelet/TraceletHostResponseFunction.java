package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import E7.i_2;

import S7.l_2;

/**
 * Has the same shape as TraceletHostRequestFunction but a different table of TraceletHostApi
 * methods. The number given at construction must match this table, not the other one.
 */
public final class TraceletHostResponseFunction implements l_2 {
    public final int type;

    public final BasicMessageChannel.Reply replyHandler;

    public TraceletHostResponseFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // A non-i_2 argument throws ClassCastException here.
        i_2 result = (i_2) object;
        BasicMessageChannel.Reply reply = this.replyHandler;
        // Two functions may hold the same type number yet reach unrelated methods, so the number
        // alone does not identify the reply.
        switch (this.type) {
            case 0:
                return TraceletHostApi.Companion.relayResult(reply, result);
            case 1:
                return TraceletHostApi.Companion.replyLog(reply, result);
            case 2:
                return TraceletHostApi.Companion.replyIsDatabaseEncrypted(reply, result);
            case 3:
                return TraceletHostApi.Companion.replyDebugRunCrashModelInference(reply, result);
            case 4:
                return TraceletHostApi.Companion.replyStartPeriodic(reply, result);
            case 5:
                return TraceletHostApi.Companion.replyReset(reply, result);
            case 6:
                return TraceletHostApi.Companion.replyOpenExactAlarmSettings(reply, result);
            case 7:
                return TraceletHostApi.Companion.replyStopWatchPosition(reply, result);
            case 8:
                return TraceletHostApi.Companion.replyDestroyLocations(reply, result);
            case 9:
                return TraceletHostApi.Companion.replyAddGeofences(reply, result);
            case 10:
                return TraceletHostApi.Companion.replyRequestMotionPermission(reply, result);
            case 11:
                return TraceletHostApi.Companion.replyGetLogs(reply, result);
            case 12:
                return TraceletHostApi.Companion.replyEncryptDatabase(reply, result);
            case 13:
                return TraceletHostApi.Companion.replyRequestTemporaryFullAccuracy(reply, result);
            case 14:
                return TraceletHostApi.Companion.replyOpenOemSettings(reply, result);
            case 15:
                return TraceletHostApi.Companion.replySync(reply, result);
            case 16:
                return TraceletHostApi.Companion.replyGetMotionPermissionStatus(reply, result);
            case 17:
                return TraceletHostApi.Companion.replyGetSettingsHealth(reply, result);
            case 18:
                return TraceletHostApi.Companion.replyRemovePrivacyZones(reply, result);
            case 19:
                return TraceletHostApi.Companion.replyRegisterHeadlessTask(reply, result);
            case 20:
                return TraceletHostApi.Companion.replyGetState(reply, result);
            case 21:
                return TraceletHostApi.Companion.replySetRouteContext(reply, result);
            case 22:
                return TraceletHostApi.Companion.replyEmailLog(reply, result);
            case 23:
                return TraceletHostApi.Companion.replyVerifyAuditTrail(reply, result);
            case 24:
                return TraceletHostApi.Companion.replyRegisterHeadlessSyncBodyBuilder(reply, result);
            case 25:
                return TraceletHostApi.Companion.replyGetLog(reply, result);
            case 26:
                return TraceletHostApi.Companion.replyRequestPermission(reply, result);
            case 27:
                return TraceletHostApi.Companion.replyStop(reply, result);
            case 28:
                return TraceletHostApi.Companion.replyIsIgnoringBatteryOptimizations(reply, result);
        }
        // Types other than 0 to 28 fall back to replyDestroyLocation.
        return TraceletHostApi.Companion.replyDestroyLocation(reply, result);
    }
}
