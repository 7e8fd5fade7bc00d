package uniffi.tracelet_core

/**
 * Crosses as its 1-based ordinal (FfiConverterTypeTrackingMode). The entries follow the plugin's
 * TlTrackingMode and CoordinatorAction's targets; the library's own order can't be checked here.
 */
enum class TrackingMode {
    LOCATION,
    GEOFENCES,
    PERIODIC;
    companion object
}
