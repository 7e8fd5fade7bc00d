/*
 * Kotlin callback that takes a Result and passes it, together with a Flutter channel reply
 * captured at construction, to one of thirty TraceletHostApi.Companion reply helpers. The type
 * given to the constructor fixes which helper runs. One class therefore serves many host methods,
 * and each instance is bound to one reply and one helper. invoke returns Unit.INSTANCE on every
 * path after the helper call.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TraceletHostRequestFunction implements Function1 {
    /**
     * Picks the reply helper in invoke: 0 to 28 each map to one named helper, and every other
     * value, negative or above 28, falls through to replyDestroySyncedLocations.
     */
    public final int type;

    /**
     * The channel reply that the chosen helper receives along with the Result. It is final and set
     * only once.
     */
    public final BasicMessageChannel.Reply replyHandler;

    /**
     * Nothing checks type here. An out-of-range value is accepted and only shows up as the default
     * branch in invoke.
     */
    public TraceletHostRequestFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // Any argument that is not a Result throws ClassCastException here, before a reply method is
        // reached.
        Result result = (Result) object;
        BasicMessageChannel.Reply reply = this.replyHandler;
        // Example: type 6 sends the Result to replyGetCurrentPosition and type 28 sends it to
        // replyAddGeofence. Renumbering a case changes which helper answers for every instance
        // built with that number.
        switch (this.type) {
            case 0:
                TraceletHostApi.Companion.replyGetAuditProof(reply, result);
                return Unit.INSTANCE;
            case 1:
                TraceletHostApi.Companion.replyAddPrivacyZone(reply, result);
                return Unit.INSTANCE;
            case 2:
                TraceletHostApi.Companion.replyRemoveGeofences(reply, result);
                return Unit.INSTANCE;
            case 3:
                TraceletHostApi.Companion.replyGetSensors(reply, result);
                return Unit.INSTANCE;
            case 4:
                TraceletHostApi.Companion.replyGetDeadReckoningState(reply, result);
                return Unit.INSTANCE;
            case 5:
                TraceletHostApi.Companion.replyGetNotificationPermissionStatus(reply, result);
                return Unit.INSTANCE;
            case 6:
                TraceletHostApi.Companion.replyGetCurrentPosition(reply, result);
                return Unit.INSTANCE;
            case 7:
                TraceletHostApi.Companion.replyStartSchedule(reply, result);
                return Unit.INSTANCE;
            case 8:
                TraceletHostApi.Companion.replyDestroyLog(reply, result);
                return Unit.INSTANCE;
            case 9:
                TraceletHostApi.Companion.replyGetGeofences(reply, result);
                return Unit.INSTANCE;
            case 10:
                TraceletHostApi.Companion.replyStartGeofences(reply, result);
                return Unit.INSTANCE;
            case 11:
                TraceletHostApi.Companion.replyRequestSettings(reply, result);
                return Unit.INSTANCE;
            case 12:
                TraceletHostApi.Companion.replyGeofenceExists(reply, result);
                return Unit.INSTANCE;
            case 13:
                TraceletHostApi.Companion.replyGetGeofence(reply, result);
                return Unit.INSTANCE;
            case 14:
                TraceletHostApi.Companion.replyDestroyTelematicsEvents(reply, result);
                return Unit.INSTANCE;
            case 15:
                TraceletHostApi.Companion.replyCanScheduleExactAlarms(reply, result);
                return Unit.INSTANCE;
            case 16:
                TraceletHostApi.Companion.replyGetCount(reply, result);
                return Unit.INSTANCE;
            case 17:
                TraceletHostApi.Companion.replySimulateTelematicsEvent(reply, result);
                return Unit.INSTANCE;
            case 18:
                TraceletHostApi.Companion.replyPlaySound(reply, result);
                return Unit.INSTANCE;
            case 19:
                TraceletHostApi.Companion.replyRemoveGeofence(reply, result);
                return Unit.INSTANCE;
            case 20:
                TraceletHostApi.Companion.replyShowSettings(reply, result);
                return Unit.INSTANCE;
            case 21:
                TraceletHostApi.Companion.replyGetLocations(reply, result);
                return Unit.INSTANCE;
            case 22:
                TraceletHostApi.Companion.replyShowPowerManager(reply, result);
                return Unit.INSTANCE;
            case 23:
                TraceletHostApi.Companion.replyWatchPosition(reply, result);
                return Unit.INSTANCE;
            case 24:
                TraceletHostApi.Companion.replyStart(reply, result);
                return Unit.INSTANCE;
            case 25:
                TraceletHostApi.Companion.replyGetDeviceInfo(reply, result);
                return Unit.INSTANCE;
            case 26:
                TraceletHostApi.Companion.replyRemovePrivacyZone(reply, result);
                return Unit.INSTANCE;
            case 27:
                TraceletHostApi.Companion.replyGetOdometer(reply, result);
                return Unit.INSTANCE;
            case 28:
                TraceletHostApi.Companion.replyAddGeofence(reply, result);
                return Unit.INSTANCE;
        }
        // Reached for type 29 and for any value outside 0 to 28, so an unlisted type still answers
        // through this helper rather than throwing.
        TraceletHostApi.Companion.replyDestroySyncedLocations(reply, result);
        // Unit.INSTANCE only satisfies Function1's Object return type; callers get no value from
        // it.
        return Unit.INSTANCE;
    }
}
