/*
 * Routes one incoming channel message to one of nine static methods on
 * SharedPreferencesApi.Companion, chosen by an operation index fixed at construction. Each
 * instance is tied to one api object and one index, so a separate handler instance is needed for
 * each operation, and the message and reply pass through untouched.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class SharedPreferencesApiHandler implements BasicMessageChannel.MessageHandler {
  /**
   * Selects the branch in onMessage: 0 to 7 each pick a specific method, and 8 or any other value,
   * negatives included, falls to the default branch rather than being rejected.
   */
  public final int operation;

  public final SharedPreferencesApi api;

  /**
   * The api is the first parameter and the index the second; both are stored as given.
   */
  public SharedPreferencesApiHandler(SharedPreferencesApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply binaryReply) {
    switch (this.operation) {
      case 0:
        // Each branch casts the reply to BasicMessageChannel.Reply, so any other BasicMessageChannel.Reply type throws ClassCastException
        // before the API is called.
        SharedPreferencesApi.Companion.f(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 1:
        SharedPreferencesApi.Companion.a(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 2:
        SharedPreferencesApi.Companion.j(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 3:
        SharedPreferencesApi.Companion.c(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 4:
        SharedPreferencesApi.Companion.d(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 5:
        SharedPreferencesApi.Companion.h(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 6:
        SharedPreferencesApi.Companion.g(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 7:
        SharedPreferencesApi.Companion.b(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      default:
        SharedPreferencesApi.Companion.i(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
    }
  }
}
