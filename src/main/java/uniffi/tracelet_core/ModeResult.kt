/*
 * Pairs a transport mode with its confidence and a changed flag.
 */
package uniffi.tracelet_core

data class ModeResult (
    var `mode`: TransportMode,
    var `confidence`: kotlin.Double,
    var `changed`: kotlin.Boolean
) {
    companion object
}
