/*
 * Immutable record of one dispatched SMS attempt for a session: its runtime and terminal
 * generations, ids, sequence, dispatch and expiry times, and nullable callback, result and
 * failure-target fields.
 */
package app.livelocation2

internal data class LiveLocationV2DispatchedSmsAttempt(
    val sessionId: String,
    val runtimeGeneration: Int,
    val terminalGeneration: Int,
    val attemptId: String?,
    val clientPointId: String,
    val sequence: Int,
    val dispatchedAtEpochMs: Long,
    val expiresAtEpochMs: Long,
    val callbackState: String?,
    val resultStatus: String?,
    val resultCode: Int?,
    val radioErrorCode: Int?,
    val noDefault: Boolean?,
    val resultAtEpochMs: Long?,
    val failureAttemptCountTarget: Int?
)
