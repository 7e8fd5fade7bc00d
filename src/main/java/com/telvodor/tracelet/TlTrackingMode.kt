/*
 * Assigns each tracking mode an Int code; ofRaw scans values() and returns null for any unmatched
 * code.
 */
package com.telvodor.tracelet

/**
 * Tracking mode.
 *
 * - [LOCATION] (0)
 * - [GEOFENCES] (1)
 * - [PERIODIC] (2)
 */
enum class TlTrackingMode(val raw: Int) {
  LOCATION(0),
  GEOFENCES(1),
  PERIODIC(2);

  companion object {
    fun ofRaw(raw: Int): TlTrackingMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
