/*
 * Declares geofence indexing, removal by identifier, two kinds of clearing, and checking a
 * latitude and longitude against geofences to produce transitions.
 */
package uniffi.tracelet_core

public interface GeofenceEvaluatorInterface {
    fun `clear`()

    fun `clearIndex`()

    fun `evaluateProximity`(`latitude`: kotlin.Double, `longitude`: kotlin.Double, `geofences`: List<CoreGeofence>): List<GeofenceTransition>

    fun `indexGeofences`(`geofences`: List<CoreGeofence>)

    fun `removeGeofence`(`identifier`: kotlin.String)

    companion object
}
