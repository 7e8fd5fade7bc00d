package uniffi.tracelet_core

/**
 * A geofence transition reported by the evaluator.
 */
data class GeofenceTransition (
    /**
     * The ID of the triggered geofence.
     */
    var `identifier`: kotlin.String, 
    /**
     * The transition action.
     */
    var `action`: kotlin.String
) {

    
    /**
     * Empty, but lets callers declare extension functions on GeofenceTransition's companion.
     */
    companion object
}
