/*
 * Assigns each stationary mode an Int code, with ofRaw returning null for unknown codes.
 */
package com.telvodor.tracelet

/** Mode of stationary tracking. */
enum class TlStationaryTrackingMode(val raw: Int) {
  PERIODIC(0),
  GEOFENCES(1);

  companion object {
    fun ofRaw(raw: Int): TlStationaryTrackingMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
