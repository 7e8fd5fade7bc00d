package app.livelocation3

/**
 * Device thermal status, coarsened from PowerManager's thermal levels.
 */
enum class ThermalState { UNKNOWN, NOMINAL, FAIR, SERIOUS, CRITICAL }
