package com.telvodor.tracelet

/**
 * Event data for speed-based motion state changes.
 *
 * Emitted when the speed state transitions between
 * MOVING, SLOWING, and STATIONARY states.
 */
data class TlSpeedMotionEvent(
    /** Current speed state. */
    val state: TlSpeedMotionState,
    /** Previous speed state before the transition. */
    val previousState: TlSpeedMotionState,
    /** The tracking mode resulting from this transition. */
    val trackingMode: TlTrackingMode
) {
    /**
     * Enums go into the list as enum objects, not raw ints, and fromList casts them back the same
     * way.
     */
    fun toList(): List<Any?> = listOf(
        state,
        previousState,
        trackingMode
    )

    override fun equals(other: Any?): Boolean {
        // Exact class match, so subclass instances never compare equal.
        if (other == null || other.javaClass != TlSpeedMotionEvent::class.java) return false
        if (this === other) return true
        val that = other as TlSpeedMotionEvent
        return TraceletApiPigeonUtils.deepEquals(state, that.state) &&
            TraceletApiPigeonUtils.deepEquals(previousState, that.previousState) &&
            TraceletApiPigeonUtils.deepEquals(trackingMode, that.trackingMode)
    }

    override fun hashCode(): Int {
        var result = TlSpeedMotionEvent::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(state)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(previousState)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(trackingMode)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlSpeedMotionEvent {
            // Positions 0 to 2 must follow toList order; swapping state and previousState would
            // still pass the casts but invert the transition.
            val state = pigeonVar_list[0] as TlSpeedMotionState
            val previousState = pigeonVar_list[1] as TlSpeedMotionState
            val trackingMode = pigeonVar_list[2] as TlTrackingMode
            return TlSpeedMotionEvent(state, previousState, trackingMode)
        }
    }
}
