/*
 * Session id with termination time in epoch milliseconds and a generation.
 */
package app.livelocation2

data class LiveLocationV2TerminalFence(
    val sessionId: String,
    val terminatedAtEpochMs: Long,
    val generation: Int,
)
