/*
 * Kotlin callback that passes a Result, with a stored Flutter reply, to a helper picked by the
 * constructor's type. Types 0 to 20 go to TraceletHostApi.Companion reply helpers and return
 * Unit.INSTANCE. Types 21 to 28, and every other value, go to StyleManager.Companion helpers, and
 * invoke returns whatever that helper returns. The meaning of the return value therefore depends
 * on type, and a caller that uses it must know which range its instance was built with.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.mapbox.maps.mapbox_maps.pigeons.StyleManager;

public final class TraceletStyleFunction implements Function1 {
    /**
     * Sets the branch: 0 to 20 are host API replies, 21 to 28 are named StyleManager.Companion
     * helpers, and anything else goes to StyleManager.Companion.r.
     */
    public final int type;

    /**
     * Passed unchanged to every helper in both ranges.
     */
    public final BasicMessageChannel.Reply replyHandler;

    public TraceletStyleFunction(BasicMessageChannel.Reply replyHandler, int type) {
        this.type = type;
        this.replyHandler = replyHandler;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast throws ClassCastException for any argument that is not a Result.
        Result result = (Result) object;
        BasicMessageChannel.Reply reply = this.replyHandler;
        // Example: type 1 sends the Result to replySetConfig and yields Unit.INSTANCE, while type
        // 22 yields the value returned by StyleManager.Companion.I0.
        switch (this.type) {
            case 0:
                TraceletHostApi.Companion.replyRegisterHeadlessHeadersCallback(reply, result);
                return Unit.INSTANCE;
            case 1:
                TraceletHostApi.Companion.replySetConfig(reply, result);
                return Unit.INSTANCE;
            case 2:
                TraceletHostApi.Companion.replyGetTelematicsEvents(reply, result);
                return Unit.INSTANCE;
            case 3:
                TraceletHostApi.Companion.replyInsertLocation(reply, result);
                return Unit.INSTANCE;
            case 4:
                TraceletHostApi.Companion.replyIsPowerSaveMode(reply, result);
                return Unit.INSTANCE;
            case 5:
                TraceletHostApi.Companion.replyGetLastKnownLocation(reply, result);
                return Unit.INSTANCE;
            case 6:
                TraceletHostApi.Companion.replyGetProviderState(reply, result);
                return Unit.INSTANCE;
            case 7:
                TraceletHostApi.Companion.replyGetCarbonReport(reply, result);
                return Unit.INSTANCE;
            case 8:
                TraceletHostApi.Companion.replyRequestNotificationPermission(reply, result);
                return Unit.INSTANCE;
            case 9:
                TraceletHostApi.Companion.replyReady(reply, result);
                return Unit.INSTANCE;
            case 10:
                TraceletHostApi.Companion.replyClearLogs(reply, result);
                return Unit.INSTANCE;
            case 11:
                TraceletHostApi.Companion.replyStopBackgroundTask(reply, result);
                return Unit.INSTANCE;
            case 12:
                TraceletHostApi.Companion.replyGetAttestationToken(reply, result);
                return Unit.INSTANCE;
            case 13:
                TraceletHostApi.Companion.replyAddPrivacyZones(reply, result);
                return Unit.INSTANCE;
            case 14:
                TraceletHostApi.Companion.replyStopSchedule(reply, result);
                return Unit.INSTANCE;
            case 15:
                TraceletHostApi.Companion.replyClearRouteContext(reply, result);
                return Unit.INSTANCE;
            case 16:
                TraceletHostApi.Companion.replySetDynamicHeaders(reply, result);
                return Unit.INSTANCE;
            case 17:
                TraceletHostApi.Companion.replyGetPermissionStatus(reply, result);
                return Unit.INSTANCE;
            case 18:
                TraceletHostApi.Companion.replyStartBackgroundTask(reply, result);
                return Unit.INSTANCE;
            case 19:
                TraceletHostApi.Companion.replyChangePace(reply, result);
                return Unit.INSTANCE;
            case 20:
                TraceletHostApi.Companion.replySetOdometer(reply, result);
                return Unit.INSTANCE;
            case 21:
                // From this case on, invoke returns the helper's own value instead of
                // Unit.INSTANCE.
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
        // Default for any type outside 0 to 28, for example 29 or -1. Like cases 21 to 28, it
        // returns the helper's value.
        return StyleManager.Companion.r(reply, result);
    }
}
