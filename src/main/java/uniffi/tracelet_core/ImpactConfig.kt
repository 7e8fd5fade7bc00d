/*
 * Holds the settings for the crash and fall checks that are handed to the native impact detector.
 */
package uniffi.tracelet_core

data class ImpactConfig (
    var `enableCrash`: kotlin.Boolean,
    var `enableFall`: kotlin.Boolean,
    var `crashGThreshold`: kotlin.Double,
    var `crashMinSpeedKmh`: kotlin.Double,
    var `fallGThreshold`: kotlin.Double,
    var `confirmWindowMs`: kotlin.Long,
    var `minConfidence`: kotlin.Double
) {
    companion object
}
