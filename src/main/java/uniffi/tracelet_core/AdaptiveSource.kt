package uniffi.tracelet_core

/**
 * Three sources that can be named in an AdaptiveSamplingResult: ACTIVITY, SPEED and STATIC.
 */
enum class AdaptiveSource {
    ACTIVITY,
    SPEED,
    STATIC;
    companion object
}
