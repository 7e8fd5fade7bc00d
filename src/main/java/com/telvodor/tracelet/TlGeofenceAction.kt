/*
 * Codes geofence transitions as 0 to 2; ofRaw returns null otherwise.
 */
package com.telvodor.tracelet

enum class TlGeofenceAction(val raw: Int) {
  ENTER(0),
  EXIT(1),
  DWELL(2);

  companion object {
    fun ofRaw(raw: Int): TlGeofenceAction? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
