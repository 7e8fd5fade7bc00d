/*
 * Immutable set of outbox queue counts for all sessions and for the current session, with a
 * nullable oldest pending recorded-at value.
 */
package app.livelocation2

data class QueueAggregates(
    val nativeQueueTotalCount: Int,
    val currentSessionQueueCount: Int,
    val queueDepth: Int,
    val offlineBufferedPendingCount: Int,
    val conflictCount: Int,
    val deadLetterCount: Int,
    val oldestPendingRecordedAt: String?,
)
