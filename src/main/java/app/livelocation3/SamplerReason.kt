package app.livelocation3

/**
 * Why the adaptive sampler kept or dropped a fix.
 */
enum class SamplerReason {
    DUPLICATE,
    REJECTED,
    DEGRADED_RECOVERY,
    FIRST_TRUSTED_FIX,
    MAX_SILENCE,
    MINIMUM_DISTANCE,
    MINIMUM_INTERVAL,
    TURN,
    SESSION_ENDING,
    QUALITY_RECOVERY,
    MODE_CHANGED,
}
