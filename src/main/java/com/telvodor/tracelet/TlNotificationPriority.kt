/*
 * Maps notification priority levels to integer codes and back, returning null for an unknown code.
 */
package com.telvodor.tracelet

/** Notification importance / priority. */
enum class TlNotificationPriority(val raw: Int) {
    MIN(0),
    LOW(1),
    DEFAULT_PRIORITY(2),
    HIGH(3),
    MAX(4);

    companion object {
        fun ofRaw(value: Int): TlNotificationPriority? =
            entries.firstOrNull { it.raw == value }
    }
}
