package com.telvodor.tracelet

/** Speed-based motion state of the device. */
enum class TlSpeedMotionState(val raw: Int) {
    MOVING(0),
    SLOWING(1),
    STATIONARY(2);

    companion object {
        /**
         * Returns null for raw values outside 0..2 instead of throwing.
         */
        fun ofRaw(value: Int): TlSpeedMotionState? =
            entries.firstOrNull { it.raw == value }
    }
}
