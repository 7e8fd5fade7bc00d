package app.livelocation

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.livelocation2.CloseState
import app.livelocation2.EnqueueException
import app.livelocation2.LiveLocationOutboxHelper
import app.livelocation2.QueueAggregates
import app.livelocation2.QueuedLocationPoint
import app.livelocation2.SessionLifecycle
import app.livelocation2.SessionOutboxQuery

/**
 * The live-location outbox (kind 12): the SQLite queue of points behind LiveLocationOutboxHelper.
 * Every operation runs in one transaction while holding a reference on lifecycle, so a close waits
 * for the operations in flight.
 */
class LocationStore(context: Context, val kind: Int) {
    val source: Context = context.applicationContext ?: context

    @JvmField
    val primary: LiveLocationOutboxHelper = LiveLocationOutboxHelper(this, source)

    @JvmField
    val lifecycle = SessionLifecycle()

    /**
     * Runs block in a transaction; fails with queue_closed once a close has been requested.
     */
    fun <T> runInTransaction(block: () -> T): T {
        synchronized(lifecycle.lock) {
            if (lifecycle.state != CloseState.OPEN) throw EnqueueException("queue_closed", "Outbox is closing.")
            lifecycle.refCount += 1
        }
        try {
            val db = primary.writableDatabase
            db.beginTransaction()
            try {
                val value = block()
                db.setTransactionSuccessful()
                return value
            } finally {
                db.endTransaction()
            }
        } finally {
            lifecycle.releaseReference()
        }
    }

    fun queryPoint(selection: String, args: Array<String>, orderBy: String?): QueuedLocationPoint? =
        primary.readableDatabase.query("live_location_outbox", null, selection, args, null, null, orderBy, "1")
            .use { if (it.moveToFirst()) readPoint(it) else null }

    fun countPoints(sessionId: String, where: String): Int =
        DatabaseUtils.queryNumEntries(primary.readableDatabase, "live_location_outbox", "session_id=? AND $where", arrayOf(sessionId)).toInt()

    /**
     * Hands each row's current values to update and writes back what it changed, so an update can
     * count up a column from its stored value.
     */
    fun updatePoints(sessionId: String, clientPointIds: Set<String>, update: (ContentValues) -> Any?) {
        val db = primary.writableDatabase
        for (id in clientPointIds) {
            db.query("live_location_outbox", null, "session_id=? AND client_point_id=?", arrayOf(sessionId, id), null, null, null)
                .use { cursor ->
                    if (!cursor.moveToFirst()) return@use
                    val values = ContentValues()
                    DatabaseUtils.cursorRowToContentValues(cursor, values)
                    values.remove("id")
                    update(values)
                    db.update("live_location_outbox", values, "session_id=? AND client_point_id=?", arrayOf(sessionId, id))
                }
        }
    }

    fun toContentValues(point: QueuedLocationPoint): ContentValues = ContentValues().apply {
        put("session_id", point.sessionId)
        put("client_point_id", point.clientPointId)
        put("sequence", point.sequence)
        put("recorded_at", point.recordedAt)
        put("lat", point.lat)
        put("lon", point.lon)
        put("altitude", point.altitude)
        put("accuracy", point.accuracy)
        put("speed", point.speed)
        put("heading", point.heading)
        put("battery_level", point.batteryLevel)
        put("battery_charging", point.batteryCharging?.let { if (it) 1 else 0 })
        put("provider", point.provider)
        put("network_type", point.networkType)
        put("offline_buffered", if (point.isOfflineBuffered) 1 else 0)
        put("created_at", point.createdAt)
        put("sync_status", point.uploadStatus)
        put("attempt_count", point.uploadAttemptCount)
        put("last_error", point.lastUploadError)
        put("last_attempt_at", point.lastUploadAttemptAt)
        put("server_received_at", point.serverReceivedAt)
        put("sms_sent_at", point.smsSentAt)
        put("sms_attempt_count", point.smsAttemptCount)
        put("sms_error", point.lastSmsError)
        put("quality", point.quality)
        put("motion_mode", point.motionMode)
        put("sample_reason", point.sampleReason)
        put("retention_priority", point.retentionPriority)
    }

    /** Unfinished points of the session: pending, uploading, retryable_failure, sms_sent_unconfirmed. */
    fun countSessionPoints(sessionId: String): Int = SessionOutboxQuery(this, sessionId, 7).invoke() as Int

    fun readQueueAggregates(sessionId: String): QueueAggregates = SessionOutboxQuery(this, sessionId, 9).invoke() as QueueAggregates

    fun findPoint(sessionId: String, clientPointId: String): QueuedLocationPoint? =
        queryPoint("session_id=? AND client_point_id=?", arrayOf(sessionId, clientPointId), "sequence")

    fun markAcknowledged(sessionId: String, clientPointIds: Set<String>) =
        updatePointStatus(sessionId, clientPointIds, "uploaded", null, null)

    fun updatePointStatus(sessionId: String, clientPointIds: Set<String>, status: String, error: String?, serverReceivedAt: String?) =
        updatePoints(sessionId, clientPointIds) { values ->
            values.put("sync_status", status)
            putValue(values, "last_error", error)
            putValue(values, "server_received_at", serverReceivedAt)
        }

    fun markDispatchAttempt(sessionId: String, pointId: String, error: String) =
        updatePoints(sessionId, setOf(pointId), app.livelocation2.OutboxUpdater(this, error, 1))

    companion object {
        /** Puts value, or SQL NULL when it is null. */
        @JvmStatic
        fun putValue(values: ContentValues, key: String, value: String?) {
            if (value == null) values.putNull(key) else values.put(key, value)
        }

        @JvmStatic
        fun readPoint(cursor: Cursor): QueuedLocationPoint {
            fun str(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            fun dbl(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getDouble(it) }
            fun int(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            return QueuedLocationPoint(
                sessionId = str("session_id")!!,
                clientPointId = str("client_point_id")!!,
                sequence = int("sequence")!!,
                recordedAt = str("recorded_at")!!,
                lat = dbl("lat")!!,
                lon = dbl("lon")!!,
                altitude = dbl("altitude"),
                accuracy = dbl("accuracy"),
                speed = dbl("speed"),
                heading = dbl("heading"),
                batteryLevel = int("battery_level"),
                batteryCharging = int("battery_charging")?.let { it != 0 },
                provider = str("provider")!!,
                networkType = str("network_type")!!,
                isOfflineBuffered = int("offline_buffered") != 0,
                createdAt = str("created_at")!!,
                uploadStatus = str("sync_status")!!,
                uploadAttemptCount = int("attempt_count") ?: 0,
                lastUploadError = str("last_error"),
                lastUploadAttemptAt = str("last_attempt_at"),
                serverReceivedAt = str("server_received_at"),
                smsSentAt = str("sms_sent_at"),
                smsAttemptCount = int("sms_attempt_count") ?: 0,
                lastSmsError = str("sms_error"),
                quality = str("quality"),
                motionMode = str("motion_mode"),
                sampleReason = str("sample_reason") ?: "legacy",
                retentionPriority = int("retention_priority") ?: 0,
            )
        }

        /** Every row of every session, by session and sequence. */
        @JvmStatic
        fun readAllPoints(db: SQLiteDatabase): List<QueuedLocationPoint> =
            db.rawQuery("SELECT * FROM live_location_outbox ORDER BY session_id, sequence", null).use { cursor ->
                buildList { while (cursor.moveToNext()) add(readPoint(cursor)) }
            }
    }
}
