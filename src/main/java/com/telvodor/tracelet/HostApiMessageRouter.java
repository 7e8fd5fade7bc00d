/*
 * Adapts Flutter's BasicMessageChannel.MessageHandler callback to a fixed set of TraceletHostApi
 * dispatch methods, choosing one by an index set at construction. Each instance holds only the API
 * object and that index. Every onMessage call passes the message and reply unchanged to one static
 * dispatch method on TraceletHostApi.Companion, with the api as its first argument. The router
 * does no decoding and never touches the reply itself, so what the message must contain and when
 * the reply is answered are up to the chosen dispatch method.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

/** Routes an incoming host API message to the handler selected by {@code caseIndex}. */
public final class HostApiMessageRouter implements BasicMessageChannel.MessageHandler {
        /**
         * Final, so a router forwards to the same dispatch method for its whole life; a message
         * meant for another handler needs another instance built with that handler's index.
         */
        public final int caseIndex;
        /**
         * Passed as the first argument to every dispatch call and never checked for null here, so
         * whether a null api is accepted depends on the dispatch method reached.
         */
        public final TraceletHostApi api;

        /**
         * Arguments come api first, then index, the reverse of the field order; for example new
         * HostApiMessageRouter(api, 11) forwards every message to dispatchStart.
         */
        public HostApiMessageRouter(TraceletHostApi api, int caseIndex) {
          this.caseIndex = caseIndex;
          this.api = api;
        }

        /**
         * The reply is cast before the handler runs. A reply not of type BasicMessageChannel.Reply throws
         * ClassCastException, while null passes the cast.
         */
        @Override
        public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
          // Indexes 0 to 28 map one-to-one to a dispatch method each. Every other value,
          // including negatives and anything above 28, reaches dispatchIsPowerSaveMode, so an
          // out-of-range index is never rejected. A new handler needs its own case before default;
          // making it the default would reroute every unknown index to it.
          switch (caseIndex) {
            case 0:
              // Each case returns straight after its call, so no case falls through; dropping a
              // return would also run the next dispatch method on the same message and reply.
              TraceletHostApi.Companion.dispatchReady(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 1:
              TraceletHostApi.Companion.dispatchRemoveGeofence(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 2:
              TraceletHostApi.Companion.dispatchRemoveGeofences(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 3:
              TraceletHostApi.Companion.dispatchGetGeofences(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 4:
              TraceletHostApi.Companion.dispatchGetGeofence(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 5:
              TraceletHostApi.Companion.dispatchGeofenceExists(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 6:
              TraceletHostApi.Companion.dispatchGetLocations(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 7:
              TraceletHostApi.Companion.dispatchGetCount(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 8:
              TraceletHostApi.Companion.dispatchInsertLocation(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 9:
              TraceletHostApi.Companion.dispatchDestroyLocations(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 10:
              TraceletHostApi.Companion.dispatchDestroySyncedLocations(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 11:
              TraceletHostApi.Companion.dispatchStart(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 12:
              TraceletHostApi.Companion.dispatchDestroyLocation(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 13:
              TraceletHostApi.Companion.dispatchSync(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 14:
              TraceletHostApi.Companion.dispatchSetDynamicHeaders(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 15:
              TraceletHostApi.Companion.dispatchSetRouteContext(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 16:
              TraceletHostApi.Companion.dispatchClearRouteContext(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 17:
              TraceletHostApi.Companion.dispatchRegisterHeadlessHeadersCallback(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 18:
              TraceletHostApi.Companion.dispatchRegisterHeadlessSyncBodyBuilder(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 19:
              TraceletHostApi.Companion.dispatchGetPermissionStatus(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 20:
              TraceletHostApi.Companion.dispatchRequestPermission(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 21:
              TraceletHostApi.Companion.dispatchGetNotificationPermissionStatus(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 22:
              // dispatchStop at 22 sits far from dispatchStart at 11, so related handlers are not
              // grouped by index; look each index up in this table rather than inferring it from a
              // neighbour.
              TraceletHostApi.Companion.dispatchStop(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 23:
              TraceletHostApi.Companion.dispatchRequestNotificationPermission(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 24:
              TraceletHostApi.Companion.dispatchCanScheduleExactAlarms(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 25:
              TraceletHostApi.Companion.dispatchOpenExactAlarmSettings(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 26:
              TraceletHostApi.Companion.dispatchGetMotionPermissionStatus(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 27:
              TraceletHostApi.Companion.dispatchRequestMotionPermission(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 28:
              TraceletHostApi.Companion.dispatchRequestTemporaryFullAccuracy(api, message, (BasicMessageChannel.Reply) reply);
              return;
            default:
              // Index 29, one past the last explicit case, is the first value that lands here, so
              // a router built with 29 reaches dispatchIsPowerSaveMode like any other out-of-range
              // value.
              TraceletHostApi.Companion.dispatchIsPowerSaveMode(api, message, (BasicMessageChannel.Reply) reply);
              return;
          }
        }
      }
