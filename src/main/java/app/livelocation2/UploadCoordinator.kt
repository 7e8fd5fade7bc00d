/*
 * Settles one upload's server acknowledgement against the local point queue and the runtime store.
 * handleAck first validates the operation guard, then treats a reply with no per-point acks as a
 * whole-batch failure via completeUpload, either retried later or dead-lettered. Otherwise, inside
 * the shared diagnostics lock, it re-checks the guard and session, sorts acked points into
 * settled, rejected and conflict sets, requeues or dead-letters missing ones, and then records the
 * ack time or schedules a retry. Outside the lock it turns the reply into a result; discards are
 * logged through reportDiscard, and reportDecision logs runtime decisions.
 */
package app.livelocation2

import store.LiveLocationV2RuntimeStore
import app.livelocation.LocationStore
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService

/**
 * Applies upload acknowledgements to the point queue and the runtime state.
 */
class LiveLocationV2UploadCoordinator(
    service: LiveLocationV2ForegroundService,
    private val sharedQueueStore: LocationStore,
    private val sharedObservabilityRecorder: NativeDiagnosticsReporter,
) {
    /**
     * Runtime store taken from the service at construction; used for guard checks, completeUpload
     * and event recording.
     */
    private val store = service.runtimeStore
    /**
     * Wraps this same runtime store and the shared queue; code inside the lock reaches both
     * through the gate.
     */
    private val gate = LiveLocationV2RuntimeGate(store, sharedQueueStore)
    companion object {
        private val terminalPointStatuses = setOf(
            "uploaded",
            "duplicate",
            "rejected",
            "conflict",
            "terminal",
            "dead_letter",
            "superseded",
        )
    }

    /**
     * Returns FailedResult with a reason for discarded, rejected, conflicting, missing or
     * unreadable results, else AcceptedOutcome with the number of points sent and the count still
     * queued for the session; attempt drives the retry delay and the cap of 8 tries.
     */
    fun handleAck(
        guard: LiveLocationV2OperationGuard,
        pointIds: Set<String>,
        ack: LiveLocationV2UploadAck,
        attempt: Int,
    ): PointResult {
        // If the store no longer treats the guard as current, the ack is only logged as discarded
        // and the queue is left untouched.
        val validation = store.checkGuard(guard)
        if (!validation.isCurrent) {
            reportDiscard(ack.acks.size, guard.sessionId, validation.discardReason)
            // Falls back to guard_changed when the store gives no reason.
            return FailedResult(validation.discardReason ?: "guard_changed")
        }
        // A reply with no per-point acks for a non-empty batch settles nothing, so the whole batch
        // goes back through completeUpload as unacknowledged.
        if (ack.acks.isEmpty() && pointIds.isNotEmpty()) {
            // From attempt 8 on, the batch is dead-lettered with no retry time; below that it is
            // retried later.
            val retryExhausted = attempt >= 8
            store.completeUpload(
                guard = guard,
                validIds = pointIds,
                reason = if (retryExhausted) {
                    "missing_ack_retry_exhausted"
                } else {
                    "missing_ack"
                },
                retryAt = if (retryExhausted) null else {
                    // Delay index is attempt minus 1 clamped to 0..5: attempt 1 uses entry 0,
                    // attempt 3 entry 2, attempt 7 entry 5; the outer maxOf keeps the time from
                    // going below zero.
                    maxOf(
                        System.currentTimeMillis() +
                            LiveLocationDiagnostics.retryDelaysMs[
                                minOf(maxOf(attempt - 1, 0), 5)
                            ],
                        0L,
                    )
                },
                attempt = attempt,
                deadLetter = retryExhausted,
                acknowledged = false,
                activeLease = false,
                sharedLedger = sharedQueueStore,
            )
            // Returns missing_ack even when the batch was dead-lettered.
            return FailedResult("missing_ack")
        }
        // Settle the acknowledged points under the shared ack lock.
        val applied = synchronized(LiveLocationDiagnostics.lock) {
            // The guard is checked again under the lock, and the ack's sessionId must match the
            // guard's, so a reply for another session applies nothing.
            if (gate.store.checkGuard(guard).isCurrent && ack.sessionId == guard.sessionId) {
                // Accepted and duplicate both count as settled; a point with any other unlisted
                // status counts as acked, so it is neither retried nor marked.
                val ackedIds = ack.acks.map { it.clientPointId }.toSet()
                val settledIds = ack.acks
                    .filter { it.status == "accepted" || it.status == "duplicate" }
                    .map { it.clientPointId }
                    .toSet()
                val rejectedIds = ack.acks
                    .filter { it.status == "rejected" }
                    .map { it.clientPointId }
                    .toSet()
                val conflictIds = ack.acks
                    .filter { it.status == "conflict" }
                    .map { it.clientPointId }
                    .toSet()
                // Points sent but absent from the ack; for example, sent {a,b,c} with only a acked
                // leaves {b,c} missing.
                val missingIds = pointIds - ackedIds
                // Each missing point is judged by its own stored upload attempt count, or by this
                // attempt when the point isn't found; 8 or more dead-letters it.
                val exhaustedIds = missingIds.filterTo(LinkedHashSet()) { id ->
                    (gate.queueStore.findPoint(guard.sessionId, id)?.uploadAttemptCount ?: attempt) >= 8
                }
                val retryIds = missingIds - exhaustedIds
                // Queue writes: settled points are acknowledged, rejected and conflict points are
                // tagged with the server receipt time, retryable ones go back to pending, and
                // exhausted ones are dead-lettered.
                gate.queueStore.markAcknowledged(guard.sessionId, settledIds)
                gate.queueStore.updatePointStatus(
                    guard.sessionId,
                    rejectedIds,
                    "rejected",
                    "rejected",
                    ack.serverReceivedAt,
                )
                gate.queueStore.updatePointStatus(
                    guard.sessionId,
                    conflictIds,
                    "conflict",
                    "conflict",
                    ack.serverReceivedAt,
                )
                gate.queueStore.updatePointStatus(guard.sessionId, retryIds, "pending", "missing_ack", null)
                gate.queueStore.updatePointStatus(
                    guard.sessionId,
                    exhaustedIds,
                    "dead_letter",
                    "missing_ack_retry_exhausted",
                    null,
                )
                // Requeued points alone don't count as a change, so a reply whose only effect is
                // requeuing takes the plain retry path.
                val changed = settledIds.isNotEmpty() || rejectedIds.isNotEmpty() ||
                    conflictIds.isNotEmpty() || exhaustedIds.isNotEmpty()
                val retryReason = if (retryIds.isNotEmpty()) "missing_ack" else null
                // Reason priority is rejected, then conflict, then exhaustion, then missing_ack;
                // null means every sent point settled.
                val failureReason = when {
                    rejectedIds.isNotEmpty() -> "rejected"
                    conflictIds.isNotEmpty() -> "conflict"
                    exhaustedIds.isNotEmpty() -> "missing_ack_retry_exhausted"
                    else -> retryReason
                }
                // Nothing settled, so a retry is scheduled with the same delay table; the value
                // scheduleRetry returns becomes applied.
                if (!changed) {
                    gate.store.scheduleRetry(
                        guard,
                        failureReason ?: "missing_ack",
                        maxOf(
                            System.currentTimeMillis() +
                                LiveLocationDiagnostics.retryDelaysMs[
                                    minOf(maxOf(attempt - 1, 0), 5)
                                ],
                            0L,
                        ),
                        attempt,
                    )
                } else {
                    val ackAt = ack.serverReceivedAt
                    // The server ack time is stored only if the guard still holds; a false commit
                    // makes the whole ack count as rejected.
                    if (gate.store.commitIfGuarded(guard, "upload") { state -> state.copy(lastNativeUploadAckAt = ackAt) }) {
                        // No failure reason means every point settled and nothing is scheduled.
                        if (failureReason == null) {
                            true
                        } else {
                            // When any point was requeued, the retry gets the delayed time and the
                            // current attempt; otherwise the time is null and the attempt resets
                            // to 0.
                            gate.store.scheduleRetry(
                                guard,
                                failureReason,
                                if (retryReason != null) {
                                    maxOf(
                                        System.currentTimeMillis() +
                                            LiveLocationDiagnostics.retryDelaysMs[
                                                minOf(maxOf(attempt - 1, 0), 5)
                                            ],
                                        0L,
                                    )
                                } else {
                                    null
                                },
                                if (retryReason == null) 0 else attempt,
                            )
                        }
                    } else {
                        false
                    }
                }
            } else {
                false
            }
        }
        // Ends up here if the guard was lost inside the lock, the session did not match, or the
        // commit or retry call returned false.
        if (!applied) {
            reportDiscard(ack.acks.size, guard.sessionId, "ack_rejected")
            return FailedResult("ack_rejected")
        }
        // The result comes from the reply rather than the queue writes: rejected wins over
        // conflict, then any sent point missing from the acks, even a dead-lettered one; otherwise
        // the remaining count is read, and a failed read gives queue_read_failed.
        return when {
            ack.rejectedCount > 0 || ack.acks.any { it.status == "rejected" } ->
                FailedResult("rejected")
            ack.conflictCount > 0 || ack.acks.any { it.status == "conflict" } ->
                FailedResult("conflict")
            pointIds.any { id -> ack.acks.none { it.clientPointId == id } } ->
                FailedResult("missing_ack")
            else -> runCatching { sharedQueueStore.countSessionPoints(guard.sessionId) }.fold(
                onSuccess = { remaining ->
                    AcceptedOutcome(pointIds.size, remaining)
                },
                onFailure = { FailedResult("queue_read_failed") },
            )
        }
    }

    /**
     * Logs a discarded result with only the first 3 characters of the session id; a null reason
     * becomes unknown.
     */
    fun reportDiscard(
        pointCount: Int,
        sessionId: String,
        discardReason: String?,
    ) {
        val reason = discardReason ?: "unknown"
        val details = mapOf(
            "discardReason" to reason,
            "sessionId" to sessionId.take(3),
            "pointCount" to pointCount,
        )
        store.recordEvent("native_upload_result_discarded", details)
    }

    /**
     * Logs a decision event from an optional runtime snapshot; a null snapshot leaves every
     * snapshot field null, and ids are cut to 8 characters.
     */
    fun reportDecision(
        snapshot: LiveLocationV2Runtime?,
        decision: String,
        details: Map<String, Any?>,
    ) {
        val event = mutableMapOf<String, Any?>(
            "decision" to decision,
            "sessionId" to snapshot?.let { it.sessionId.take(8) },
            "runtimeGeneration" to snapshot?.runtimeGeneration,
            "serviceInstanceId" to snapshot?.serviceInstanceId?.let { it.take(8) },
            "nativeUploadEnabled" to snapshot?.nativeUploadEnabled,
            "uploadLoopRunning" to snapshot?.uploadLoopRunning,
            "nativeUploadInFlight" to snapshot?.nativeUploadInFlight,
            "lastNativeUploadError" to snapshot?.lastNativeUploadError,
        )
        // Caller details are added last, so a key that repeats a snapshot field overrides it.
        event.putAll(details)
        store.recordEvent("live_location.native_upload_decision", event)
    }

}
