/*
 * Per-point acknowledgement linking a client point id and sequence to a status, an optional reason
 * and a server id.
 */
package app.livelocation2

data class PointAck(
    val clientPointId: String,
    val sequence: Int,
    val status: String,
    val reason: String?,
    val serverPointId: String?,
) {
    override fun toString(): String =
        "LiveLocationV2PointAck(clientPointId=$clientPointId, sequence=$sequence, status=$status, " +
            "reason=$reason, serverPointId=$serverPointId)"
}
