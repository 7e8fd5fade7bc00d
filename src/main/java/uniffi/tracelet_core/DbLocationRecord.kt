/*
 * Holds one stored location fix as a mutable data class. It carries position and accuracy, motion
 * fields, the activity with its confidence, and the event that produced the fix. The uuid, route
 * context, event payload and address may be null.
 */
package uniffi.tracelet_core

// ════════════════════════════════════════════════════════════════════════
// Records
// ════════════════════════════════════════════════════════════════════════

data class DbLocationRecord(
    var `id`: kotlin.Long,
    var `uuid`: kotlin.String?,
    var `timestamp`: kotlin.String,
    var `latitude`: kotlin.Double,
    var `longitude`: kotlin.Double,
    var `accuracy`: kotlin.Double,
    var `speed`: kotlin.Double,
    var `heading`: kotlin.Double,
    var `altitude`: kotlin.Double,
    var `isMock`: kotlin.Boolean,
    var `isMoving`: kotlin.Boolean,
    var `activity`: kotlin.String,
    var `activityConfidence`: kotlin.Int,
    var `routeContext`: kotlin.String?,
    var `eventType`: kotlin.String,
    var `eventPayload`: kotlin.String?,
    var `address`: kotlin.String?,
) {
    /**
     * The empty companion lets extension functions be declared on the type name itself.
     */
    companion object
}
