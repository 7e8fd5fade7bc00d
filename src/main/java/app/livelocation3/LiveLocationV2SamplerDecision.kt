/*
 * Records whether a sample was accepted, why, and a fingerprint string.
 */
package app.livelocation3

internal data class LiveLocationV2SamplerDecision(
    val accepted: Boolean,
    val reason: SamplerReason,
    val fingerprint: String
)
