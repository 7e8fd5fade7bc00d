/*
 * Maps request kinds to integer codes 0 and 1; ofRaw returns null for any other code.
 */
package com.telvodor.tracelet

enum class TlAuthorizationRequest(val raw: Int) {
  ALWAYS(0),
  WHEN_IN_USE(1);

  companion object {
    fun ofRaw(raw: Int): TlAuthorizationRequest? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
