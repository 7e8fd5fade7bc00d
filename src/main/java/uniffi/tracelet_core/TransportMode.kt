package uniffi.tracelet_core

/**
 * Crosses as its 1-based ordinal (FfiConverterTypeTransportMode). Nothing in the tree names the
 * library's modes, so these entries are provisional.
 */
enum class TransportMode {
    STILL,
    WALKING,
    RUNNING,
    CYCLING,
    VEHICLE;
    companion object
}
