/*
 * Log levels coded 0 (OFF) to 5 (VERBOSE); ofRaw returns null for any other code.
 */
package com.telvodor.tracelet

enum class TlLogLevel(val raw: Int) {
    OFF(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5);

    companion object {
        fun ofRaw(raw: Int): TlLogLevel? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
