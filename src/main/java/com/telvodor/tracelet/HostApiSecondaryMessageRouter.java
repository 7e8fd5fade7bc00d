package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

/** Routes an incoming host API message to the handler selected by {@code caseIndex}. */
public final class HostApiSecondaryMessageRouter implements BasicMessageChannel.MessageHandler {
        /**
         * Fixed at construction, so an instance always routes to the same handler.
         */
        public final int caseIndex;
        public final TraceletHostApi api;

        /**
         * Same argument order as HostApiMessageRouter: host API first, index second.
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
          // Indexes 0 to 22 map one-to-one to routeSecondaryMessage0 through
          // routeSecondaryMessage22. Every other value, including negatives, goes to
          // routeSecondaryMessage23. Numbering is separate from HostApiMessageRouter, so index 5
          // here is not the same handler as index 5 there.
          switch (caseIndex) {
            case 0:
              TraceletHostApi.Companion.routeSecondaryMessage0(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 1:
              TraceletHostApi.Companion.routeSecondaryMessage1(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 2:
              TraceletHostApi.Companion.routeSecondaryMessage2(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 3:
              TraceletHostApi.Companion.routeSecondaryMessage3(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 4:
              TraceletHostApi.Companion.routeSecondaryMessage4(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 5:
              TraceletHostApi.Companion.routeSecondaryMessage5(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 6:
              TraceletHostApi.Companion.routeSecondaryMessage6(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 7:
              TraceletHostApi.Companion.routeSecondaryMessage7(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 8:
              TraceletHostApi.Companion.routeSecondaryMessage8(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 9:
              TraceletHostApi.Companion.routeSecondaryMessage9(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 10:
              TraceletHostApi.Companion.routeSecondaryMessage10(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 11:
              TraceletHostApi.Companion.routeSecondaryMessage11(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 12:
              TraceletHostApi.Companion.routeSecondaryMessage12(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 13:
              TraceletHostApi.Companion.routeSecondaryMessage13(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 14:
              TraceletHostApi.Companion.routeSecondaryMessage14(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 15:
              TraceletHostApi.Companion.routeSecondaryMessage15(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 16:
              TraceletHostApi.Companion.routeSecondaryMessage16(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 17:
              TraceletHostApi.Companion.routeSecondaryMessage17(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 18:
              TraceletHostApi.Companion.routeSecondaryMessage18(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 19:
              TraceletHostApi.Companion.routeSecondaryMessage19(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 20:
              TraceletHostApi.Companion.routeSecondaryMessage20(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 21:
              TraceletHostApi.Companion.routeSecondaryMessage21(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 22:
              TraceletHostApi.Companion.routeSecondaryMessage22(api, message, (BasicMessageChannel.Reply) reply);
              return;
            // Catch-all. Index 23 and any unknown index land here without error.
            default:
              TraceletHostApi.Companion.routeSecondaryMessage23(api, message, (BasicMessageChannel.Reply) reply);
              return;
          }
        }
      }
