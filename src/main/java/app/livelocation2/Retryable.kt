package app.livelocation2

/**
 * Upload outcome for a failure that may be retried, optionally not before retryAfterEpochMs.
 */
data class Retryable(
    val error: String,
    val retryAfterEpochMs: Long? = null,
    val detail: String? = null,
) : LiveLocationV2UploadOutcome()
