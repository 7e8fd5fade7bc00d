package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeGeofenceConfig reads and writes them.
 */
data class GeofenceConfig (
    var `geofenceInitialTrigger`: kotlin.Boolean, 
    var `geofenceInitialTriggerEntry`: kotlin.Boolean, 
    var `geofenceProximityRadius`: kotlin.Int
) {
    companion object
}
