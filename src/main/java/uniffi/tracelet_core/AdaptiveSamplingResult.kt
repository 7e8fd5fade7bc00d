package uniffi.tracelet_core

/**
 * Output of AdaptiveSamplingEngine.compute: the effective and base distance filters, activity,
 * battery and speed factors, and the source that applied.
 */
data class AdaptiveSamplingResult (
    var `effectiveDistanceFilter`: kotlin.Double, 
    var `baseDistanceFilter`: kotlin.Double, 
    var `activityFactor`: kotlin.Double, 
    var `batteryFactor`: kotlin.Double, 
    var `speedFactor`: kotlin.Double, 
    var `source`: AdaptiveSource)   {
    companion object
}
