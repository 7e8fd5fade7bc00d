package com.telvodor.tracelet

/// How motion state is detected.
enum class TlMotionDetectionMode(val raw: Int) {
  /// Accelerometer-based detection.
  ACCELEROMETER(0),
  /// Speed-based detection.
  SPEED(1),
  SMART(2);

  companion object {
    /**
     * Returns null for any raw value not listed, such as 3.
     */
    fun ofRaw(raw: Int): TlMotionDetectionMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
