package com.telvodor.tracelet.sdk.motion

import android.os.SystemClock
import com.telvodor.tracelet.TlMotionConfig

/**
 * Moving or stationary from the fixes' speed: moving once `speedWakeConfirmCount` speeds in a row reach
 * `speedMovingThreshold`, stationary once the speed has stayed below it for `speedStationaryDelay` ms.
 * [onChange] hears each change.
 */
class SpeedMotionManager(private val config: () -> TlMotionConfig, private val onChange: (Boolean) -> Unit) {
    @Volatile
    var isMoving = false
        private set
    private var fastInARow = 0L
    private var slowSince = 0L

    fun onSpeed(speed: Double) {
        val motion = config()
        if (speed >= motion.speedMovingThreshold) {
            slowSince = 0L
            if (++fastInARow >= maxOf(1L, motion.speedWakeConfirmCount) && !isMoving) change(true)
            return
        }
        fastInARow = 0L
        if (!isMoving) return
        val now = SystemClock.elapsedRealtime()
        if (slowSince == 0L) slowSince = now
        if (now - slowSince >= motion.speedStationaryDelay) change(false)
    }

    private fun change(moving: Boolean) {
        isMoving = moving
        slowSince = 0L
        onChange(moving)
    }
}
