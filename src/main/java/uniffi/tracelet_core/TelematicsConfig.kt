/*
 * Carries the eight thresholds that the TelematicsEngine constructor lowers and hands to the
 * native library; nothing here checks their ranges.
 */
package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeTelematicsConfig reads and writes them.
 */
data class TelematicsConfig (
    var `harshBrakingG`: kotlin.Double, 
    var `harshAccelerationG`: kotlin.Double, 
    var `harshCorneringG`: kotlin.Double, 
    var `speedLimitKmh`: kotlin.Double, 
    var `speedingToleranceKmh`: kotlin.Double, 
    var `speedingMinDurationMs`: kotlin.Long, 
    var `minSpeedForEventsKmh`: kotlin.Double, 
    var `eventDebounceMs`: kotlin.Long
) {
    /**
     * Empty; a place for extension functions.
     */
    companion object
}
