package app.livelocation2

import app.livelocation.LocationStore

/**
 * Supersedes old intermediate points of a session once its outbox grows past the
 * queue limits. The first and latest point, points already sent by SMS and points
 * with a retention priority are kept.
 */
class OutboxCompactionTask(
    val store: LocationStore,
    val sessionId: String,
    val nowMillis: Long,
) : () -> Any {
    override fun invoke(): Any {
        var nonTerminalUnsuperseded = store
            .countPoints(
                sessionId,
                "sync_status IN ('pending','uploading','retryable_failure'," +
                    "'sms_sent_unconfirmed')"
            )
        var physicalQueue = store.countPoints(
            sessionId,
            "sync_status NOT IN ('uploaded','duplicate','rejected'," +
                "'conflict','terminal','dead_letter','superseded')"
        )
        var compacted = 0
        // Compaction starts only when more than 10,000 live points or more than 20,000
        // non-terminal points are queued.
        if (nonTerminalUnsuperseded > 10_000 || physicalQueue > 20_000) {
            val helper = store.primary as LiveLocationOutboxHelper
            val database = helper.readableDatabase
            val ordered = LocationStore.readAllPoints(database)
                .filter { it.sessionId == sessionId }
                .sortedWith(OutcomeComparator(0))
            // The first and last points in OutcomeComparator(0) order are never superseded.
            val currentPointId = ordered.firstOrNull()?.clientPointId
            val latestPointId = ordered.lastOrNull()?.clientPointId
            // Only points recorded more than 30 minutes before nowMillis qualify; e.g. nowMillis
            // 3,600,000 gives a cutoff of 1,800,000.
            val ageCutoff = nowMillis - 30 * 60_000L
            for (candidate in ordered) {
                // Stops as soon as both counts are within their limits.
                if (nonTerminalUnsuperseded <= 10_000 && physicalQueue <= 20_000) break
                if (candidate.clientPointId == currentPointId ||
                    candidate.clientPointId == latestPointId ||
                    candidate.smsSentAt != null ||
                    candidate.retentionPriority > 0 ||
                    candidate.uploadStatus !in listOf(
                        "pending",
                        "uploading",
                        "retryable_failure",
                        "sms_sent_unconfirmed"
                    )
                ) continue
                // An unparsable timestamp counts as recorded now, so the point is kept.
                val candidateTime = runCatching {
                    java.time.Instant.parse(candidate.recordedAt).toEpochMilli()
                }.getOrDefault(nowMillis)
                if (candidateTime >= ageCutoff) continue
                // The row is marked superseded rather than deleted, with the reason kept in
                // last_error.
                helper.writableDatabase.execSQL(
                    "UPDATE live_location_outbox SET sync_status='superseded', " +
                        "last_error=? WHERE session_id=? AND client_point_id=?",
                    arrayOf(
                        "local_retention_compaction",
                        sessionId,
                        candidate.clientPointId
                    )
                )
                compacted += 1
                // Each superseded point leaves both counts, which drive the stop check above.
                nonTerminalUnsuperseded -= 1
                physicalQueue -= 1
            }
        }
        // Number of points superseded in this run; 0 when the limits were not exceeded.
        return compacted
    }
}
