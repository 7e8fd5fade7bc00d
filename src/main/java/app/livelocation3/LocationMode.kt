package app.livelocation3

/**
 * Power mode the collector runs in, from battery, power saver, thermal state and charging.
 */
enum class LocationMode { NORMAL, LOW_BATTERY, CRITICAL_BATTERY, POWER_SAVER, THERMAL_RESTRICTED, CHARGING }
