package app.livelocation2

/**
 * Upload outcome with only an error string, no retry time or detail.
 */
data class TerminalSession(
    val error: String,
) : LiveLocationV2UploadOutcome()
