/*
 * Immutable outcome of ending one requested session: one flag for each step, whether another
 * session was kept, whether stopping the service is allowed, and the final decision.
 */
package app.livelocation2

internal data class LiveLocationV2ExactTerminationResult(
    val requestedSessionId: String,
    val runtimeSessionIdBefore: String?,
    val runtimeMatched: Boolean,
    val runtimeDeactivated: Boolean,
    val terminalFencePersisted: Boolean,
    val queueCleared: Boolean = true,
    val sensitiveStateCleared: Boolean,
    val anotherSessionPreserved: Boolean,
    val serviceStopAllowed: Boolean,
    val decision: ExactTerminationDecision
)
