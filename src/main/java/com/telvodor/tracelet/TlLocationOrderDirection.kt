/*
 * Two sort directions coded 0 and 1; ofRaw returns null for any other code.
 */
package com.telvodor.tracelet

enum class TlLocationOrderDirection(val raw: Int) {
    ASCENDING(0),
    DESCENDING(1);

    companion object {
        fun ofRaw(raw: Int): TlLocationOrderDirection? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
