package io.flutter.plugins.sharedpreferences;

import h7.b_2;
import h7.c_2;

/** Handles a message from Flutter by calling the API method selected by {@code operation}. */
public final class SharedPreferencesApiHandler implements b_2 {
  /**
   * Fixed at construction; it picks the Companion method that every message to this handler goes
   * to.
   */
  public final int operation;

  public final SharedPreferencesApi api;

  public SharedPreferencesApiHandler(SharedPreferencesApi api, int i) {
    this.operation = i;
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, c_2 binaryReply) {
    // Values 0 to 7 have their own case. The value 8 and any other value, including negatives,
    // fall to the default branch.
    switch (this.operation) {
      case 0:
        // Each branch casts the reply to h5.b_2, so any other c_2 type throws ClassCastException
        // before the API is called.
        SharedPreferencesApi.Companion.f(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 1:
        SharedPreferencesApi.Companion.a(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 2:
        SharedPreferencesApi.Companion.j(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 3:
        SharedPreferencesApi.Companion.c(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 4:
        SharedPreferencesApi.Companion.d(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 5:
        SharedPreferencesApi.Companion.h(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 6:
        SharedPreferencesApi.Companion.g(this.api, obj, (h5.b_2) binaryReply);
        break;
      case 7:
        SharedPreferencesApi.Companion.b(this.api, obj, (h5.b_2) binaryReply);
        break;
      default:
        SharedPreferencesApi.Companion.i(this.api, obj, (h5.b_2) binaryReply);
        break;
    }
  }
}
