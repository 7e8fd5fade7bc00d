package com.telvodor.tracelet.sdk.motion

/**
 * The SDK's motion coordinator, which fuses speed- and accelerometer-based moving/stationary states: it
 * passes a state on to [onChange] only when it differs from the last one it passed on.
 */
class SmartMotionCoordinator(private val onChange: (Boolean) -> Unit) {
    private var last: Boolean? = null

    @Synchronized
    fun onMotion(moving: Boolean) {
        if (last == moving) return
        last = moving
        onChange(moving)
    }
}
