package com.telvodor.tracelet

/**
 * Cross-platform notification-permission outcome.
 *
 * Six cases: NOT_DETERMINED, DENIED, AUTHORIZED, DENIED_FOREVER,
 * PROVISIONAL, EPHEMERAL.
 */
enum class TlNotificationAuthorizationStatus(val raw: Int) {
    /** User has not been asked yet. */
    NOT_DETERMINED(0),

    /** Permission known to be denied. */
    DENIED(1),

    /** Notification permission granted. */
    AUTHORIZED(2),

    /** User has permanently denied the permission; it cannot be re-prompted programmatically. */
    DENIED_FOREVER(3),

    /** Provisional grant. */
    PROVISIONAL(4),

    /** Ephemeral grant. */
    EPHEMERAL(5);

    companion object {
        /**
         * Returns null for any raw value outside 0..5, so callers must handle unknown codes; raw
         * values are unique, so at most one entry matches.
         */
        fun ofRaw(value: Int): TlNotificationAuthorizationStatus? =
            entries.firstOrNull { it.raw == value }
    }
}
