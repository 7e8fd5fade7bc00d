/*
 * Uses the same routing scheme as TraceletHostRequestFunction, but over a different set of thirty
 * TraceletHostApi.Companion reply helpers. invoke casts its argument to a Result and passes it,
 * with the stored Flutter reply, to the helper picked by the constructor's type. Every path
 * returns Unit.INSTANCE. The mapping from number to helper is set only by this switch, so the same
 * number means a different helper in each sibling Function1 class.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TraceletHostResponseFunction implements Function1 {
    /**
     * Cases 0 through 28 each name one helper. Any other value, negatives included, is routed to
     * replyDestroyLocation.
     */
    public final int type;

    /**
     * Passed unchanged to whichever helper runs.
     */
    public final BasicMessageChannel.Reply replyHandler;

    public TraceletHostResponseFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // A non-Result argument throws ClassCastException here.
        Result result = (Result) object;
        // The reply and the Result both go to the helper untouched. This class never inspects
        // whether the Result is a success or a failure, and never calls the reply itself.
        BasicMessageChannel.Reply reply = this.replyHandler;
        // Example: an instance built with type 15 sends its Result to replySync, and one built
        // with 27 sends it to replyStop.
        switch (this.type) {
            case 0:
                TraceletHostApi.Companion.replyGetPrivacyZones(reply, result);
                return Unit.INSTANCE;
            case 1:
                TraceletHostApi.Companion.replyLog(reply, result);
                return Unit.INSTANCE;
            case 2:
                TraceletHostApi.Companion.replyIsDatabaseEncrypted(reply, result);
                return Unit.INSTANCE;
            case 3:
                TraceletHostApi.Companion.replyDebugRunCrashModelInference(reply, result);
                return Unit.INSTANCE;
            case 4:
                TraceletHostApi.Companion.replyStartPeriodic(reply, result);
                return Unit.INSTANCE;
            case 5:
                TraceletHostApi.Companion.replyReset(reply, result);
                return Unit.INSTANCE;
            case 6:
                TraceletHostApi.Companion.replyOpenExactAlarmSettings(reply, result);
                return Unit.INSTANCE;
            case 7:
                TraceletHostApi.Companion.replyStopWatchPosition(reply, result);
                return Unit.INSTANCE;
            case 8:
                TraceletHostApi.Companion.replyDestroyLocations(reply, result);
                return Unit.INSTANCE;
            case 9:
                TraceletHostApi.Companion.replyAddGeofences(reply, result);
                return Unit.INSTANCE;
            case 10:
                TraceletHostApi.Companion.replyRequestMotionPermission(reply, result);
                return Unit.INSTANCE;
            case 11:
                TraceletHostApi.Companion.replyGetLogs(reply, result);
                return Unit.INSTANCE;
            case 12:
                TraceletHostApi.Companion.replyEncryptDatabase(reply, result);
                return Unit.INSTANCE;
            case 13:
                TraceletHostApi.Companion.replyRequestTemporaryFullAccuracy(reply, result);
                return Unit.INSTANCE;
            case 14:
                TraceletHostApi.Companion.replyOpenOemSettings(reply, result);
                return Unit.INSTANCE;
            case 15:
                TraceletHostApi.Companion.replySync(reply, result);
                return Unit.INSTANCE;
            case 16:
                TraceletHostApi.Companion.replyGetMotionPermissionStatus(reply, result);
                return Unit.INSTANCE;
            case 17:
                TraceletHostApi.Companion.replyGetSettingsHealth(reply, result);
                return Unit.INSTANCE;
            case 18:
                TraceletHostApi.Companion.replyRemovePrivacyZones(reply, result);
                return Unit.INSTANCE;
            case 19:
                TraceletHostApi.Companion.replyRegisterHeadlessTask(reply, result);
                return Unit.INSTANCE;
            case 20:
                TraceletHostApi.Companion.replyGetState(reply, result);
                return Unit.INSTANCE;
            case 21:
                TraceletHostApi.Companion.replySetRouteContext(reply, result);
                return Unit.INSTANCE;
            case 22:
                TraceletHostApi.Companion.replyEmailLog(reply, result);
                return Unit.INSTANCE;
            case 23:
                TraceletHostApi.Companion.replyVerifyAuditTrail(reply, result);
                return Unit.INSTANCE;
            case 24:
                TraceletHostApi.Companion.replyRegisterHeadlessSyncBodyBuilder(reply, result);
                return Unit.INSTANCE;
            case 25:
                TraceletHostApi.Companion.replyGetLog(reply, result);
                return Unit.INSTANCE;
            case 26:
                TraceletHostApi.Companion.replyRequestPermission(reply, result);
                return Unit.INSTANCE;
            case 27:
                TraceletHostApi.Companion.replyStop(reply, result);
                return Unit.INSTANCE;
            case 28:
                TraceletHostApi.Companion.replyIsIgnoringBatteryOptimizations(reply, result);
                return Unit.INSTANCE;
        }
        // Default branch for every type the switch does not list, such as 29 or -1. Building an
        // instance with such a value still routes its Result here.
        TraceletHostApi.Companion.replyDestroyLocation(reply, result);
        return Unit.INSTANCE;
    }
}
