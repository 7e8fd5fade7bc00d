/*
 * Routes one incoming channel message to one of six static methods on
 * AndroidVideoPlayerApi.Companion, picked by an operation index fixed at construction. The api
 * reference and the reply are passed through as given, so the chosen Companion method receives the
 * same api object on every message.
 */
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.BasicMessageChannel;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class AndroidVideoPlayerHandler implements BasicMessageChannel.MessageHandler {
  /**
   * Values 0 to 4 select specific methods; 5 and any other value, negatives included, use the
   * default branch.
   */
  public final int operation;

  public final AndroidVideoPlayerApi api;

  public AndroidVideoPlayerHandler(AndroidVideoPlayerApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply binaryReply) {
    switch (this.operation) {
      case 0:
        // The reply cast throws ClassCastException unless the reply is an BasicMessageChannel.Reply.
        AndroidVideoPlayerApi.Companion.d(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 1:
        AndroidVideoPlayerApi.Companion.f(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 2:
        AndroidVideoPlayerApi.Companion.e(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 3:
        AndroidVideoPlayerApi.Companion.c(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 4:
        AndroidVideoPlayerApi.Companion.b(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      default:
        AndroidVideoPlayerApi.Companion.a(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
    }
  }
}
