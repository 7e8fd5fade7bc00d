/*
 * Holds an optional session id and its start time in milliseconds.
 */
package app.diagnostics

data class DiagnosticsSessionState(
    val sessionId: String?,
    val startedElapsedMs: Long?
)
