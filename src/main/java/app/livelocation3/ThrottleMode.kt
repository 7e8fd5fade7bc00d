package app.livelocation3

import com.google.android.gms.location.Priority
import power.FusedProfile

/**
 * Fused location request settings of one profile. DEFAULT samples at MIN_SAMPLE_INTERVAL_MS
 * (15 s); ELEVATED after a long stationary span and STATIONARY save power; MOVING samples faster.
 */
enum class ThrottleMode(
    val priority: Int,
    val intervalMs: Long,
    val minUpdateIntervalMs: Long,
    val maxUpdateDelayMs: Long,
    val profile: FusedProfile,
) {
    DEFAULT(Priority.PRIORITY_HIGH_ACCURACY, 15_000L, 10_000L, 30_000L, FusedProfile.DEFAULT),
    ELEVATED(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 30_000L, 15_000L, 60_000L, FusedProfile.ELEVATED),
    MOVING(Priority.PRIORITY_HIGH_ACCURACY, 5_000L, 2_000L, 15_000L, FusedProfile.MOVING),
    STATIONARY(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 60_000L, 30_000L, 120_000L, FusedProfile.STATIONARY),
}
