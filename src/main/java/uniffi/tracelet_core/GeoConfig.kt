/*
 * Holds twenty location settings as mutable fields of a data class, so equals, hashCode, toString
 * and copy take in every field. Because each field is a var, a GeoConfig changed after being used
 * as a map key or set element no longer hashes to the slot it was stored in.
 */
package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeGeoConfig reads and writes them.
 */
data class GeoConfig (
    var `desiredAccuracy`: kotlin.Int, 
    var `distanceFilter`: kotlin.Double, 
    var `stationaryRadius`: kotlin.Double, 
    var `locationTimeout`: kotlin.Int, 
    var `disableElasticity`: kotlin.Boolean, 
    var `elasticityMultiplier`: kotlin.Double, 
    var `enableAdaptiveMode`: kotlin.Boolean, 
    var `enableTimestampMeta`: kotlin.Boolean, 
    var `enableSparseUpdates`: kotlin.Boolean, 
    var `sparseDistanceThreshold`: kotlin.Double, 
    var `stopAfterElapsedMinutes`: kotlin.Int, 
    var `maxMonitoredGeofences`: kotlin.Int, 
    var `periodicLocationInterval`: kotlin.Int, 
    var `periodicDesiredAccuracy`: kotlin.Int, 
    var `sparseMaxIdleSeconds`: kotlin.Int, 
    var `batteryBudgetPerHour`: kotlin.Double, 
    var `enableDeadReckoning`: kotlin.Boolean, 
    var `deadReckoningActivationDelay`: kotlin.Int, 
    var `deadReckoningMaxDuration`: kotlin.Int, 
    var `resolveAddress`: kotlin.Boolean
) {
    /**
     * An empty companion lets extension functions be declared on GeoConfig.Companion.
     */
    companion object
}
