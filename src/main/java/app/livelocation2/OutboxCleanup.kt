/*
 * A deferred action over a set of outbox points in one session. Kind 0 marks them as uploading
 * through OutboxUpdater kind 2, stamped with the current instant. Any other kind deletes their
 * rows, and an empty id set does nothing in either case.
 */
package app.livelocation2

import app.livelocation.LocationStore
import java.time.Instant

class OutboxCleanup(private val clientPointIds: Set<String>, private val store: LocationStore, private val sessionId: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (clientPointIds.isNotEmpty()) {
                    val uploadedAt = Instant.now().toString()
                    val updater = OutboxUpdater(store, uploadedAt, 2)
                    store.updatePoints(sessionId, clientPointIds, updater)
                }
            }
            else -> {
                if (clientPointIds.isNotEmpty()) {
                    val placeholders = clientPointIds.joinToString(",") { "?" }
                    val db = (store.primary as LiveLocationOutboxHelper).writableDatabase
                    val where = "session_id=? AND client_point_id IN ($placeholders)"
                    // The session id binds first, then one ? per id, so three ids give ?,?,?.
                    val args = arrayOf(sessionId) + clientPointIds.toTypedArray()
                    db.delete("live_location_outbox", where, args)
                }
            }
        }
    }
}
