package com.telvodor.tracelet.flutter;

/** Receives raw live-location fixes. */
public interface TraceletLiveLocationPointSink {
  /**
   * Only method of the interface, so implementations can be written as a lambda.
   */
  void onTraceletFix(TraceletLiveLocationRawFix payload);
}
