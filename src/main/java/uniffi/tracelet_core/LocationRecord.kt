/*
 * Holds one location fix as a mutable data class whose equality, hashing and copy come from all
 * nine fields.
 */
package uniffi.tracelet_core

data class LocationRecord (
    var `uuid`: kotlin.String,
    var `latitude`: kotlin.Double,
    var `longitude`: kotlin.Double,
    var `timestamp`: kotlin.String,
    var `accuracy`: kotlin.Double,
    var `speed`: kotlin.Double,
    var `heading`: kotlin.Double,
    var `altitude`: kotlin.Double,
    var `isMoving`: kotlin.Boolean
) {
    companion object
}
