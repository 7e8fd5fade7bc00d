/*
 * Server upload reply: per-point acks, summary counts, session id and receipt time.
 */
package app.livelocation2

data class LiveLocationV2UploadAck(
    val sessionId: String?,
    val acceptedCount: Int,
    val duplicateCount: Int,
    val rejectedCount: Int,
    val conflictCount: Int,
    val latestSequence: Int?,
    val serverReceivedAt: String,
    val acks: ArrayList<PointAck>,
)
