package capture

import app.livelocation3.LiveLocationV2SamplerDecision
import app.livelocation3.SamplerReason

/**
 * The adaptive sampler's memory for one session and source generation: the last kept fix, its
 * quality, its duplicate key and when it was kept.
 */
internal class CaptureNode {
    var sessionId: String? = null
    var sourceGeneration: Int? = null
    var lastFix: Any? = null
    var lastQuality: Any? = null
    var lastKey: String? = null
    var lastAcceptedAtMs: Long? = null

    /** Keeps fix as the last accepted one and says so. */
    fun accept(fix: Any?, quality: Any?, key: String, reason: SamplerReason, nowMs: Long): LiveLocationV2SamplerDecision {
        lastFix = fix
        lastQuality = quality
        lastKey = key
        lastAcceptedAtMs = nowMs
        return LiveLocationV2SamplerDecision(true, reason, key)
    }
}
