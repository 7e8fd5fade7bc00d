/*
 * Upload outcome carrying an error string and a nullable server acknowledgement.
 */
package app.livelocation2

data class LiveLocationV2PayloadRejected(
    val error: String,
    val ack: LiveLocationV2UploadAck?,
) : LiveLocationV2UploadOutcome() {
    override fun toString(): String = "PayloadRejected(error=$error, ack=$ack)"
}
