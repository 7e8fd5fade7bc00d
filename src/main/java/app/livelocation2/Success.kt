package app.livelocation2

/**
 * Diagnostics outcome that carries the upload acknowledgement.
 */
data class Success(
    val ack: UploadAck,
) : LiveLocationDiagnostics()
