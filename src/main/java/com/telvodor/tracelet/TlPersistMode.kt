package com.telvodor.tracelet

/** What kinds of records to persist to the database. */
enum class TlPersistMode(val raw: Int) {
    ALL(0),
    LOCATION(1),
    GEOFENCE(2),
    NONE(3);

    companion object {
        /**
         * Returns null for raw values outside 0..3 instead of throwing.
         */
        fun ofRaw(value: Int): TlPersistMode? =
            entries.firstOrNull { it.raw == value }
    }
}
