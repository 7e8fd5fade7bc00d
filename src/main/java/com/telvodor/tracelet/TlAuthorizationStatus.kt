/*
 * Maps six authorization states to codes 0 through 5; ofRaw scans values() and returns null for
 * any other code, such as 6.
 */
package com.telvodor.tracelet

enum class TlAuthorizationStatus(val raw: Int) {
  NOT_DETERMINED(0),
  RESTRICTED(1),
  DENIED(2),
  WHEN_IN_USE(3),
  ALWAYS(4),
  DENIED_FOREVER(5);

  companion object {
    fun ofRaw(raw: Int): TlAuthorizationStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
