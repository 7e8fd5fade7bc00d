package io.flutter.plugins.videoplayer;

import h7.b_2;
import h7.c_2;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class AndroidVideoPlayerHandler implements b_2 {
  /**
   * Fixed at construction; selects one of six methods.
   */
  public final int operation;

  public final AndroidVideoPlayerApi api;

  public AndroidVideoPlayerHandler(AndroidVideoPlayerApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, c_2 binaryReply) {
    // Cases 0 to 4 are explicit; 5 and any unlisted value fall to the default, which calls a.
    switch (this.operation) {
      case 0:
        // The reply cast throws ClassCastException unless the reply is an h5.b_2.
        AndroidVideoPlayerApi.Companion.d(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 1:
        AndroidVideoPlayerApi.Companion.f(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 2:
        AndroidVideoPlayerApi.Companion.e(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 3:
        AndroidVideoPlayerApi.Companion.c(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 4:
        AndroidVideoPlayerApi.Companion.b(this.api, obj, (h5.b_2) binaryReply);
        break;
      default:
        AndroidVideoPlayerApi.Companion.a(this.api, obj, (h5.b_2) binaryReply);
        break;
    }
  }
}
