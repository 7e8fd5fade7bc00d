/*
 * Lists hash algorithms by integer code; ofRaw returns null for any code but 0.
 */
package com.telvodor.tracelet

/** Hash algorithm. */
enum class TlHashAlgorithm(val raw: Int) {
  SHA256(0);

  companion object {
    fun ofRaw(raw: Int): TlHashAlgorithm? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
