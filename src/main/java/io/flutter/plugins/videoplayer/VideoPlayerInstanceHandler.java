/*
 * Routes one incoming channel message to one of thirteen static methods on
 * VideoPlayerInstanceApi.Companion, selected by an operation index fixed at construction. The
 * handler keeps only the index and an api reference, and both are final. Every message delivered
 * to a given instance therefore takes the same branch with the same api object. The raw message
 * and the reply are forwarded without inspection.
 */
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.BasicMessageChannel;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class VideoPlayerInstanceHandler implements BasicMessageChannel.MessageHandler {
  /**
   * Indices 0 to 11 each name a separate method. 12, and every value outside 0 to 11 including
   * negatives, reaches the default branch, so an unexpected index still dispatches to i instead of
   * failing.
   */
  public final int operation;

  public final VideoPlayerInstanceApi api;

  /**
   * The api is the first parameter and the index the second; neither is checked.
   */
  public VideoPlayerInstanceHandler(VideoPlayerInstanceApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply binaryReply) {
    switch (this.operation) {
      case 0:
        // Each branch casts the reply to BasicMessageChannel.Reply and throws ClassCastException for any other BasicMessageChannel.Reply
        // type.
        VideoPlayerInstanceApi.Companion.n(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 1:
        VideoPlayerInstanceApi.Companion.b(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 2:
        VideoPlayerInstanceApi.Companion.m(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 3:
        VideoPlayerInstanceApi.Companion.k(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 4:
        VideoPlayerInstanceApi.Companion.f(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 5:
        VideoPlayerInstanceApi.Companion.l(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 6:
        VideoPlayerInstanceApi.Companion.e(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 7:
        VideoPlayerInstanceApi.Companion.g(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 8:
        VideoPlayerInstanceApi.Companion.d(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 9:
        VideoPlayerInstanceApi.Companion.a(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 10:
        VideoPlayerInstanceApi.Companion.c(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 11:
        VideoPlayerInstanceApi.Companion.h(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      default:
        VideoPlayerInstanceApi.Companion.i(this.api, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
    }
  }
}
