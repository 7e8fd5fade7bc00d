/*
 * Carries statistics for one accelerometer window: mean and peak g, variance, dominant cadence,
 * sample count and duration.
 */
package uniffi.tracelet_core

data class AccelWindow (
    var `meanG`: kotlin.Double, 
    var `variance`: kotlin.Double, 
    var `peakG`: kotlin.Double, 
    var `dominantCadenceHz`: kotlin.Double, 
    var `sampleCount`: kotlin.UInt, 
    var `durationMs`: kotlin.Long)   {
    companion object
}
