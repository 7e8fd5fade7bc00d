package app.livelocation2

/**
 * Diagnostics outcome with only an error string, no retry time or detail.
 */
data class TerminalSession(
    val error: String,
) : LiveLocationDiagnostics()
