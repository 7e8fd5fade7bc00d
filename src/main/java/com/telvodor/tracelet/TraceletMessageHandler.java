/*
 * Flutter BasicMessageChannel handler that passes each incoming message to one of thirty
 * TraceletHostApi.Companion dispatch helpers, chosen by the type set at construction. Each helper
 * receives the stored host API object, the raw message and the channel's reply. Decoding the
 * message and answering the reply therefore happen inside the helper, not here. An instance stays
 * bound to one helper for its whole lifetime.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

public final class TraceletMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Picks the dispatch helper: 0 through 28 map one-to-one to named helpers, and every other
     * value goes to dispatchAddGeofences.
     */
    public final int type;

    /**
     * The object that every dispatch helper receives. It is fixed at construction, so all messages
     * on this handler reach the same host API instance.
     */
    public final TraceletHostApi hostApi;

    public TraceletMessageHandler(TraceletHostApi hostApi, int type) {
        this.type = type;
        this.hostApi = hostApi;
    }

    /**
     * Called by the Flutter channel for each message. It returns nothing, so a result can reach
     * the Dart side only through reply.
     */
    @Override
    public final void onMessage(Object object, BasicMessageChannel.Reply reply) {
        TraceletHostApi traceletHostApi = this.hostApi;
        // Example: type 12 passes the message to dispatchSetConfig and type 21 to
        // dispatchWatchPosition. Type 28 goes to the singular dispatchAddGeofence, while the
        // plural dispatchAddGeofences is reachable only through the default branch below.
        switch (this.type) {
            case 0:
                // Every branch casts the reply to BasicMessageChannel.Reply. A reply of another type throws
                // ClassCastException before any dispatch method runs.
                TraceletHostApi.Companion.dispatchAddPrivacyZones(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                TraceletHostApi.Companion.dispatchGetState(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                TraceletHostApi.Companion.dispatchRemovePrivacyZone(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                TraceletHostApi.Companion.dispatchRemovePrivacyZones(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                TraceletHostApi.Companion.dispatchGetPrivacyZones(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 5:
                TraceletHostApi.Companion.dispatchIsDatabaseEncrypted(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 6:
                TraceletHostApi.Companion.dispatchEncryptDatabase(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 7:
                TraceletHostApi.Companion.dispatchGetAttestationToken(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 8:
                TraceletHostApi.Companion.dispatchGetDeadReckoningState(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 9:
                TraceletHostApi.Companion.dispatchGetCarbonReport(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 10:
                TraceletHostApi.Companion.dispatchSimulateTelematicsEvent(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 11:
                TraceletHostApi.Companion.dispatchGetTelematicsEvents(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 12:
                TraceletHostApi.Companion.dispatchSetConfig(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 13:
                TraceletHostApi.Companion.dispatchDestroyTelematicsEvents(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 14:
                TraceletHostApi.Companion.dispatchGetLogs(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 15:
                TraceletHostApi.Companion.dispatchClearLogs(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 16:
                TraceletHostApi.Companion.dispatchDebugRunCrashModelInference(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 17:
                TraceletHostApi.Companion.dispatchReset(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 18:
                TraceletHostApi.Companion.dispatchGetCurrentPosition(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 19:
                TraceletHostApi.Companion.dispatchRequestStateFlush(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 20:
                TraceletHostApi.Companion.dispatchGetLastKnownLocation(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 21:
                TraceletHostApi.Companion.dispatchWatchPosition(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 22:
                TraceletHostApi.Companion.dispatchStopWatchPosition(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 23:
                TraceletHostApi.Companion.dispatchChangePace(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 24:
                TraceletHostApi.Companion.dispatchConfirmImpact(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 25:
                TraceletHostApi.Companion.dispatchCancelImpact(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 26:
                TraceletHostApi.Companion.dispatchGetOdometer(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 27:
                TraceletHostApi.Companion.dispatchSetOdometer(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
            case 28:
                TraceletHostApi.Companion.dispatchAddGeofence(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
                return;
        }
        // Runs for any type not listed above, such as 29 or a negative value. onMessage always
        // ends in exactly one dispatch helper call.
        TraceletHostApi.Companion.dispatchAddGeofences(traceletHostApi, object, (BasicMessageChannel.Reply) reply);
    }
}
