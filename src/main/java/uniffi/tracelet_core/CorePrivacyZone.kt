package uniffi.tracelet_core

/**
 * A privacy zone.
 */
data class CorePrivacyZone (
    var `identifier`: kotlin.String, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `radius`: kotlin.Double, 
    /**
     * Zone action as an integer code.
     */
    var `action`: kotlin.Int, 
    var `degradedAccuracyMeters`: kotlin.Double
) {
    /**
     * The empty companion object lets extension functions attach to CorePrivacyZone itself.
     */
    companion object
}
