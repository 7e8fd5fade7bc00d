/*
 * Three filter policies coded 0 to 2; ofRaw returns null for any other code.
 */
package com.telvodor.tracelet

enum class TlLocationFilterPolicy(val raw: Int) {
    ADJUST(0),
    IGNORE(1),
    DISCARD(2);

    companion object {
        fun ofRaw(raw: Int): TlLocationFilterPolicy? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
