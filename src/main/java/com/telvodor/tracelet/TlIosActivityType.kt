/*
 * Mirrors iOS CLActivityType as integer codes 0 to 4; ofRaw gives null for any other code, such as
 * 5.
 */
package com.telvodor.tracelet

/** Mirror of iOS `CLActivityType`. */
enum class TlIosActivityType(val raw: Int) {
  OTHER(0),
  AUTOMOTIVE(1),
  FITNESS(2),
  OTHER_NAVIGATION(3),
  AIRBORNE(4);

  companion object {
    fun ofRaw(raw: Int): TlIosActivityType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
