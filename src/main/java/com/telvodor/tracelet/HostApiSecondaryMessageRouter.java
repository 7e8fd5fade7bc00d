/*
 * A second index-to-handler table for the same TraceletHostApi, built like HostApiMessageRouter:
 * an instance fixed to one index forwards each channel message and its reply unchanged to one
 * static dispatch method on TraceletHostApi.Companion. It shares no state with the first router,
 * and no dispatch method appears in both tables. A caller must therefore pick both the right class
 * and the right index to reach a given handler.
 */
package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

/** Routes an incoming host API message to the handler selected by {@code caseIndex}. */
public final class HostApiSecondaryMessageRouter implements BasicMessageChannel.MessageHandler {
        /**
         * Final, so the target never changes after construction; reaching another handler takes
         * another instance.
         */
        public final int caseIndex;
        /**
         * Handed to every dispatch call as it is, with no null check in this class.
         */
        public final TraceletHostApi api;

        /**
         * Same argument order as HostApiMessageRouter, api first; new
         * HostApiSecondaryMessageRouter(api, 2) forwards every message to dispatchLog.
         */
        public HostApiSecondaryMessageRouter(TraceletHostApi api, int caseIndex) {
          this.caseIndex = caseIndex;
          this.api = api;
        }

        /**
         * Same cast as HostApiMessageRouter: a reply not of type BasicMessageChannel.Reply throws ClassCastException,
         * and null passes.
         */
        @Override
        public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
          // Indexes 0 to 22 map one-to-one to a dispatch method each. Every other value,
          // including negatives, goes to dispatchAddPrivacyZone. Numbering is separate from HostApiMessageRouter, so index 5
          // here is not the same handler as index 5 there.
          switch (caseIndex) {
            case 0:
              // Every case returns right after its call, so exactly one dispatch method runs per
              // message.
              TraceletHostApi.Companion.dispatchGetProviderState(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 1:
              TraceletHostApi.Companion.dispatchGetDeviceInfo(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 2:
              TraceletHostApi.Companion.dispatchLog(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 3:
              TraceletHostApi.Companion.dispatchStartGeofences(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 4:
              TraceletHostApi.Companion.dispatchPlaySound(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 5:
              TraceletHostApi.Companion.dispatchIsIgnoringBatteryOptimizations(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 6:
              TraceletHostApi.Companion.dispatchRequestSettings(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 7:
              TraceletHostApi.Companion.dispatchShowSettings(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 8:
              TraceletHostApi.Companion.dispatchStartSchedule(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 9:
              TraceletHostApi.Companion.dispatchStopSchedule(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 10:
              TraceletHostApi.Companion.dispatchRegisterHeadlessTask(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 11:
              TraceletHostApi.Companion.dispatchStartBackgroundTask(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 12:
              TraceletHostApi.Companion.dispatchStopBackgroundTask(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 13:
              TraceletHostApi.Companion.dispatchGetSensors(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 14:
              TraceletHostApi.Companion.dispatchStartPeriodic(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 15:
              TraceletHostApi.Companion.dispatchGetSettingsHealth(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 16:
              TraceletHostApi.Companion.dispatchOpenOemSettings(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 17:
              TraceletHostApi.Companion.dispatchShowPowerManager(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 18:
              TraceletHostApi.Companion.dispatchGetLog(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 19:
              TraceletHostApi.Companion.dispatchDestroyLog(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 20:
              TraceletHostApi.Companion.dispatchEmailLog(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 21:
              TraceletHostApi.Companion.dispatchVerifyAuditTrail(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 22:
              // 22 is the highest explicit index; 23 is the first value that falls to the default.
              TraceletHostApi.Companion.dispatchGetAuditProof(api, message, (BasicMessageChannel.Reply) reply);
              return;
            default:
              // Built with 23 or any other index outside 0 to 22, a router lands here, so routers
              // holding different indexes can reach this same method.
              TraceletHostApi.Companion.dispatchAddPrivacyZone(api, message, (BasicMessageChannel.Reply) reply);
              return;
          }
        }
      }
