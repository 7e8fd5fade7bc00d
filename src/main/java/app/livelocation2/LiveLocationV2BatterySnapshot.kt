/*
 * Holds a battery reading whose level and charging state may be unknown.
 */
package app.livelocation2

internal data class LiveLocationV2BatterySnapshot(
    val level: Int?,
    val isCharging: Boolean?
)
