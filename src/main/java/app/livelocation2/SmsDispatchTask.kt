/*
 * Sends one location SMS for a queued point and keeps a persisted record of the attempt for the
 * sent-intent callback to match. Under SmsStateLock.LOCK, it checks that the operation guard is
 * still current, then inserts or replaces the record and saves the full list. Only after that is
 * the text handed to SmsManager. A thrown exception removes the record again and maps to a status.
 * A guard that is no longer current yields SEND_FAILED with callback_record_rejected, and no
 * message is sent.
 */
package app.livelocation2

import android.app.PendingIntent

class SmsDispatchTask(
    val dispatcher: LocationHandler,
    val destination: String,
    val messageText: String,
    val session: LiveLocationV2OperationGuard,
    val dispatchId: String,
    val point: QueuedLocationPoint,
) : () -> Any {
    override fun invoke(): Any {
        val store = dispatcher.holder as SmsCallbackStore
        val clientPointId = point.clientPointId
        val sequence = point.sequence
        val registry = store
        val now = System.currentTimeMillis()
        // The accepted dispatch is recorded before the message is handed to the platform.
        val recorded = synchronized(SmsStateLock.LOCK) {
            if (store.runtimeStore.checkGuard(session).isCurrent) {
                val records = registry.activeRecords(now)
                // Matching on session, runtime generation and attempt id makes a repeat with the
                // same dispatchId replace its earlier record instead of adding a second one.
                val index = records.indexOfFirst {
                    it.sessionId == session.sessionId && it.runtimeGeneration == session.runtimeGeneration && it.attemptId == dispatchId
                }
                // The record expires 1,800,000 ms, or 30 minutes, after now.
                val record = LiveLocationV2DispatchedSmsAttempt(
                    session.sessionId,
                    session.runtimeGeneration,
                    session.terminalGeneration,
                    dispatchId,
                    clientPointId,
                    sequence,
                    now,
                    now + 1_800_000L,
                    "dispatchAccepted",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
                if (index >= 0) {
                    records[index] = record
                } else {
                    records.add(record)
                }
                registry.saveRecords(records.toList())
                true
            } else {
                false
            }
        }
        val result = if (!recorded) {
            LiveLocationV2SmsSendResult(SmsSendStatus.SEND_FAILED, "callback_record_rejected")
        } else {
            // A failed send removes the record again.
            try {
                val sentIntent: PendingIntent = store.sentIntent(session, dispatchId)
                // Only a sent intent is passed; the delivery-report intent is null.
                store.smsManager().sendTextMessage(destination, null, messageText, sentIntent, null)
                LiveLocationV2SmsSendResult(SmsSendStatus.SENT, null)
            } catch (e: SecurityException) {
                registry.removeRecord(session, dispatchId)
                LiveLocationV2SmsSendResult(SmsSendStatus.PERMISSION_DENIED, "permission_denied")
            } catch (e: IllegalArgumentException) {
                registry.removeRecord(session, dispatchId)
                LiveLocationV2SmsSendResult(SmsSendStatus.INVALID_ARGUMENTS, "invalid_arguments")
            } catch (e: Throwable) {
                registry.removeRecord(session, dispatchId)
                LiveLocationV2SmsSendResult(SmsSendStatus.SEND_FAILED, "send_failed")
            }
        }
        return result
    }
}
