/*
 * Routes one incoming channel message to one of fifteen static methods on
 * SharedPreferencesAsyncApi.Companion, selected by an index fixed when the handler is built. The
 * handler holds no state beyond that index and the api reference. The message object and the reply
 * are forwarded unchanged to the chosen method, together with the api.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class SharedPreferencesAsyncApiHandler implements BasicMessageChannel.MessageHandler {
  /**
   * Indices 0 to 13 map to distinct methods, and any other value, such as 14 or -1, reaches the
   * default branch. An index outside the range is therefore not rejected but routed to h.
   */
  public final int operation;

  /**
   * Passed as the first argument of every dispatch call; because it is final, one handler always
   * targets the same api object.
   */
  public final SharedPreferencesAsyncApi api;

  public SharedPreferencesAsyncApiHandler(SharedPreferencesAsyncApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply binaryReply) {
    // Because operation is final, every message this instance receives takes the same branch.
    switch (this.operation) {
      case 0:
        // Every branch casts the reply to BasicMessageChannel.Reply. Any other BasicMessageChannel.Reply implementation throws
        // ClassCastException before the API is called.
        SharedPreferencesAsyncApi.Companion.e(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 1:
        SharedPreferencesAsyncApi.Companion.b(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 2:
        SharedPreferencesAsyncApi.Companion.f(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 3:
        SharedPreferencesAsyncApi.Companion.m(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 4:
        SharedPreferencesAsyncApi.Companion.j(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 5:
        SharedPreferencesAsyncApi.Companion.d(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 6:
        SharedPreferencesAsyncApi.Companion.i(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 7:
        SharedPreferencesAsyncApi.Companion.a(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 8:
        SharedPreferencesAsyncApi.Companion.n(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 9:
        SharedPreferencesAsyncApi.Companion.l(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 10:
        SharedPreferencesAsyncApi.Companion.o(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 11:
        SharedPreferencesAsyncApi.Companion.p(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 12:
        SharedPreferencesAsyncApi.Companion.c(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 13:
        SharedPreferencesAsyncApi.Companion.g(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      default:
        SharedPreferencesAsyncApi.Companion.h(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
    }
  }
}
