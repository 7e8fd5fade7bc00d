/*
 * Maps each HTTP method to an integer code that ofRaw looks up.
 */
package com.telvodor.tracelet

/**
 * Supported HTTP methods.
 */
enum class TlHttpMethod(val raw: Int) {
  POST(0),
  PUT(1);

  companion object {
    /**
     * Unknown codes, such as 2, give null rather than throwing.
     */
    fun ofRaw(raw: Int): TlHttpMethod? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
