/*
 * Points read from the queue, with an optional error alongside them.
 */
package app.livelocation2

data class QueueReadResult(
    val points: List<QueuedLocationPoint>,
    val error: QueueError?,
) {
    override fun toString(): String =
        "LiveLocationV2QueueReadResult(points=$points, error=$error)"
}
