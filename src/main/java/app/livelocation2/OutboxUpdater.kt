/*
 * Edits a row's ContentValues for an outbox update, with value as a timestamp or error text. Kind
 * 0 records an SMS send, kind 1 counts a failed SMS attempt, and other kinds mark the row
 * uploading.
 */
package app.livelocation2

import android.content.ContentValues
import app.livelocation.LocationStore

class OutboxUpdater(private val store: LocationStore, private val value: String, private val kind: Int) : (ContentValues) -> Unit {
    override fun invoke(values: ContentValues) {
        when (kind) {
            0 -> {
                LocationStore.putValue(values, "sms_sent_at", value)
                values.putNull("sms_error")
            }
            1 -> {
                // A missing or unconvertible count starts from 0, so the first failure stores 1.
                values.put("sms_attempt_count", (values.getAsInteger("sms_attempt_count") ?: 0) + 1)
                LocationStore.putValue(values, "sms_error", value)
            }
            else -> {
                values.put("sync_status", "uploading")
                values.put("attempt_count", (values.getAsInteger("attempt_count") ?: 0) + 1)
                LocationStore.putValue(values, "last_attempt_at", value)
                values.putNull("last_error")
            }
        }
    }
}
