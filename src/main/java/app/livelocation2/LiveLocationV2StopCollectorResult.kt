/*
 * Holds the outcome of stopping the collector for a requested session: whether the session
 * matched, which ids were compared, and which cleanup steps happened.
 */
package app.livelocation2

internal data class LiveLocationV2StopCollectorResult(
    val sessionMatched: Boolean,
    val requestedSessionId: String?,
    val currentSessionId: String?,
    val runtimeDeactivated: Boolean,
    val serviceStopAllowed: Boolean,
    val sensitiveStateCleared: Boolean
)
