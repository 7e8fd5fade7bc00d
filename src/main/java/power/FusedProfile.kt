package power

/**
 * Fused location request profile in use; stored by name in the power checkpoint.
 */
enum class FusedProfile { DEFAULT, ELEVATED, MOVING, STATIONARY }
