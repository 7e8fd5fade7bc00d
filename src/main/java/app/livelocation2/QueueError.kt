/*
 * Queue error code and message; toString always prints backupPath=null.
 */
package app.livelocation2

data class QueueError(
    val code: String,
    val message: String,
) {
    override fun toString(): String =
        "LiveLocationV2QueueError(code=$code, message=$message, backupPath=null)"
}
