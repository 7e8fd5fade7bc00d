/*
 * Runs under LiveLocationDiagnostics.lock, so results are applied one at a time. A matching point
 * gets its dispatch attempt marked, then the failure is recorded in the runtime store and, once
 * recorded, the SMS safety checkpoint is rewritten. Any mismatch becomes a discard event instead.
 */
package app.livelocation2

import store.LiveLocationV2RuntimeStore
import app.livelocation.LocationStore

/**
 * SMS-результат применяется только если его session прошла runtime-gate, а точка очереди совпала по sequence.
 */
internal class SmsResultHandler(
    val runtimeStore: LiveLocationV2RuntimeStore,
    val queueStore: LocationStore
) {
    /**
     * Returns the runtimeStore result of recording the failure, or false when the guard is stale
     * or the point does not match.
     */
    fun handleSmsResult(
        session: LiveLocationV2OperationGuard,
        operationId: String,
        clientPointId: String,
        sequence: Int,
        error: String,
        resultTimeEpochMillis: Long? = null,
        maxAttempts: Int? = null
    ): Boolean = synchronized(LiveLocationDiagnostics.lock) {
        if (!runtimeStore.checkGuard(session).isCurrent) {
            return@synchronized false
        }
        val point = queueStore.findPoint(session.sessionId, clientPointId)
        if (point == null || point.sequence != sequence) {
            // КРИТИЧНО: догоняющий результат другой точки не должен менять attempts текущей очереди.
            reportDiscardedSmsResult(session, operationId, sequence, "sms_failure_result")
            return@synchronized false
        }
        // Without maxAttempts the cap is one above the current count, so the attempt is always
        // marked. With maxAttempts 3 and smsAttemptCount 3 the mark is skipped, yet the failure is
        // still recorded below.
        val maxAttempt = maxAttempts ?: (point.smsAttemptCount + 1)
        if (point.smsAttemptCount < maxAttempt) {
            queueStore.runInTransaction {
                queueStore.markDispatchAttempt(
                    sessionId = session.sessionId,
                    pointId = clientPointId,
                    error = error
                )
            }
        }
        val recorded = runtimeStore.recordSmsFailure(
            session = session,
            providerState = error,
            serverNowEpochMillis = resultTimeEpochMillis
        )
        // The checkpoint is rewritten only when the failure was recorded and a saved checkpoint
        // exists.
        if (recorded) {
            runtimeStore.loadSmsSafetyCheckpoint(session)?.let { checkpoint ->
                runtimeStore.saveSafetyCheckpoint(
                    session = session,
                    checkpoint = checkpoint.copy(
                        lastDecision = "dispatch_finished",
                        lastResult = error
                    )
                )
            }
        }
        recorded
    }

    fun reportDiscardedSmsResult(
        session: LiveLocationV2OperationGuard,
        operationId: String,
        sequence: Int,
        operationType: String
    ) {
        // Only the first three characters of the session id and the last eight of the operation id
        // are logged, and shorter ids appear whole.
        runtimeStore.recordEvent(
            "native_sms_result_discarded",
            mapOf(
                "operationType" to operationType,
                "discardReason" to "candidate_mismatch",
                "sessionId" to session.sessionId.take(3),
                "attemptId" to operationId.takeLast(8),
                "sequence" to sequence
            )
        )
    }
}
