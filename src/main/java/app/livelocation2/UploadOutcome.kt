package app.livelocation2

/**
 * Outcome of one upload request: Success, Retryable, TerminalSession, LiveLocationV2AuthRequired
 * or LiveLocationV2PayloadRejected.
 */
sealed class LiveLocationV2UploadOutcome
