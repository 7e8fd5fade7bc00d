package app.livelocation2

/**
 * One battery reading: percent 0..100 and charging, each null when the system did not say.
 */
data class BatteryStatus(val batteryPercent: Int?, val charging: Boolean?)
