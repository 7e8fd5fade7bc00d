package uniffi.tracelet_core

/**
 * A diagnostic health-state view of the tracking context.
 */
data class HealthState (
    /**
     * Whether location tracking is active.
     */
    var `isTracking`: kotlin.Boolean, 
    /**
     * Whether the device is currently in motion.
     */
    var `isMoving`: kotlin.Boolean, 
    /**
     * Current activity label.
     */
    var `currentActivity`: kotlin.String, 
    /**
     * Last known battery level.
     */
    var `batteryLevel`: kotlin.Double
) {

    
    /**
     * Empty; it exists so extension functions can be declared on HealthState's companion object.
     */
    companion object
}
