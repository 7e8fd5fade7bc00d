package com.telvodor.tracelet

/**
 * Desired accuracy levels, ordered from most accurate to least.
 */
enum class TlDesiredAccuracy(val raw: Int) {
  HIGH(0), MEDIUM(1), LOW(2), VERY_LOW(3), PASSIVE(4);

  companion object {
    /**
     * Returns null for any raw value outside 0 to 4.
     */
    fun ofRaw(raw: Int): TlDesiredAccuracy? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
