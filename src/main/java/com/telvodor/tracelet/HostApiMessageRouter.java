package com.telvodor.tracelet;

import io.flutter.plugin.common.BasicMessageChannel;

/** Routes an incoming host API message to the handler selected by {@code caseIndex}. */
public final class HostApiMessageRouter implements BasicMessageChannel.MessageHandler {
        /**
         * Fixed at construction, so an instance always routes to the same handler. Reaching
         * several handlers needs several instances.
         */
        public final int caseIndex;
        public final TraceletHostApi api;

        /**
         * Takes the host API first and the index second.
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
          // Indexes 0 to 28 map one-to-one to routeMessage0 through routeMessage28. Every other
          // value, including negatives and anything above 28, reaches routeMessage29, so an
          // out-of-range index is never rejected. A new handler needs its own case before default;
          // making it the default would reroute every unknown index to it.
          switch (caseIndex) {
            case 0:
              TraceletHostApi.Companion.routeMessage0(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 1:
              TraceletHostApi.Companion.routeMessage1(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 2:
              TraceletHostApi.Companion.routeMessage2(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 3:
              TraceletHostApi.Companion.routeMessage3(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 4:
              TraceletHostApi.Companion.routeMessage4(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 5:
              TraceletHostApi.Companion.routeMessage5(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 6:
              TraceletHostApi.Companion.routeMessage6(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 7:
              TraceletHostApi.Companion.routeMessage7(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 8:
              TraceletHostApi.Companion.routeMessage8(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 9:
              TraceletHostApi.Companion.routeMessage9(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 10:
              TraceletHostApi.Companion.routeMessage10(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 11:
              TraceletHostApi.Companion.routeMessage11(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 12:
              TraceletHostApi.Companion.routeMessage12(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 13:
              TraceletHostApi.Companion.routeMessage13(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 14:
              TraceletHostApi.Companion.routeMessage14(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 15:
              TraceletHostApi.Companion.routeMessage15(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 16:
              TraceletHostApi.Companion.routeMessage16(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 17:
              TraceletHostApi.Companion.routeMessage17(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 18:
              TraceletHostApi.Companion.routeMessage18(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 19:
              TraceletHostApi.Companion.routeMessage19(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 20:
              TraceletHostApi.Companion.routeMessage20(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 21:
              TraceletHostApi.Companion.routeMessage21(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 22:
              TraceletHostApi.Companion.routeMessage22(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 23:
              TraceletHostApi.Companion.routeMessage23(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 24:
              TraceletHostApi.Companion.routeMessage24(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 25:
              TraceletHostApi.Companion.routeMessage25(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 26:
              TraceletHostApi.Companion.routeMessage26(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 27:
              TraceletHostApi.Companion.routeMessage27(api, message, (BasicMessageChannel.Reply) reply);
              return;
            case 28:
              TraceletHostApi.Companion.routeMessage28(api, message, (BasicMessageChannel.Reply) reply);
              return;
            // Catch-all. Index 29 and any unknown index land here without error.
            default:
              TraceletHostApi.Companion.routeMessage29(api, message, (BasicMessageChannel.Reply) reply);
              return;
          }
        }
      }
