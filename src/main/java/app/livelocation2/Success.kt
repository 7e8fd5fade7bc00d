package app.livelocation2

/**
 * Upload outcome that carries the upload acknowledgement.
 */
data class Success(
    val ack: LiveLocationV2UploadAck,
) : LiveLocationV2UploadOutcome()
