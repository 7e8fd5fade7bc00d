/*
 * Creates and upgrades the SQLite outbox database that holds queued live-location points, with a
 * key/value meta table and a quarantine table for rejected input. When the database is first
 * created, it imports an older JSON queue file: each element goes through parsePoint, is turned
 * into ContentValues by the store and is inserted. Elements that cannot be parsed, or that hit a
 * unique index, are written to quarantine instead. The whole import runs in one transaction that
 * also sets a migration flag, and any failure is rethrown as EnqueueException, so opening the
 * database fails. onUpgrade adds the columns and indexes introduced at versions 2 through 5 to
 * older databases.
 */
package app.livelocation2

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.livelocation.LocationStore
import java.io.File
import java.time.Instant
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The store is needed only during the legacy import, where it converts parsed points into
 * ContentValues for the insert.
 */
class LiveLocationOutboxHelper(
    val store: LocationStore,
    val context: Context
) : SQLiteOpenHelper(context, "live_location_v2_outbox.db", null, 5) {
    /**
     * Runs only when the database file has no schema yet, so it builds the version-5 layout
     * directly and onUpgrade is not called afterwards.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // The sample_reason and retention_priority defaults match the columns that upgrade step 5
        // adds, so fresh and upgraded tables accept the same inserts.
        db.execSQL("CREATE TABLE live_location_outbox (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT NOT NULL, client_point_id TEXT NOT NULL, sequence INTEGER NOT NULL, recorded_at TEXT NOT NULL, lat REAL NOT NULL, lon REAL NOT NULL, altitude REAL, accuracy REAL, speed REAL, heading REAL, battery_level INTEGER, battery_charging INTEGER, provider TEXT NOT NULL, network_type TEXT NOT NULL, offline_buffered INTEGER NOT NULL, created_at TEXT NOT NULL, sync_status TEXT NOT NULL, attempt_count INTEGER NOT NULL, last_error TEXT, last_attempt_at TEXT, server_received_at TEXT, sms_sent_at TEXT, sms_attempt_count INTEGER NOT NULL, sms_error TEXT, quality TEXT, motion_mode TEXT, sample_reason TEXT NOT NULL DEFAULT 'legacy', retention_priority INTEGER NOT NULL DEFAULT 0)")
        // This index and the session/sequence index below are the constraints that make the
        // CONFLICT_IGNORE insert in the import return -1 for a repeated point.
        db.execSQL("CREATE UNIQUE INDEX idx_live_location_client_point ON live_location_outbox(client_point_id)")
        db.execSQL("CREATE UNIQUE INDEX idx_live_location_session_sequence ON live_location_outbox(session_id,sequence)")
        // These secondary indexes all lead with session_id, so lookups are scoped to one session
        // and ordered by sequence within it.
        db.execSQL("CREATE INDEX idx_live_location_pending ON live_location_outbox(session_id,sync_status,sequence)")
        db.execSQL("CREATE INDEX idx_live_location_sms ON live_location_outbox(session_id,sms_sent_at,sequence)")
        db.execSQL("CREATE INDEX idx_live_location_quality ON live_location_outbox(session_id,quality,sequence)")
        db.execSQL("CREATE INDEX idx_live_location_retention ON live_location_outbox(session_id,retention_priority,sequence)")
        // Holds the legacy_json_migrated flag that marks a finished import.
        db.execSQL("CREATE TABLE live_location_outbox_meta (key TEXT PRIMARY KEY, value TEXT NOT NULL)")
        // Keeps each rejected legacy element as raw JSON text with a reason, so no input is
        // dropped silently.
        db.execSQL("CREATE TABLE live_location_outbox_quarantine (id INTEGER PRIMARY KEY AUTOINCREMENT, reason TEXT NOT NULL, payload TEXT NOT NULL, created_at TEXT NOT NULL)")

        // Moves points from the former JSON queue file into the new table; invalid or duplicate points are quarantined.
        val legacyFile = File(context.filesDir, "live_location_v2_queue.json")
        if (legacyFile.exists()) {
            // moveToFirst is false on an empty result, so the import is skipped only when a flag
            // row exists with the value "1".
            val alreadyMigrated = db.rawQuery(
                "SELECT value FROM live_location_outbox_meta WHERE key='legacy_json_migrated'",
                null
            ).use { c -> c.moveToFirst() && c.getString(0) == "1" }
            if (!alreadyMigrated) {
                // Tracks whether endTransaction is still owed, so the catch block ends only a
                // transaction that this code began; reading or parsing the file can fail before
                // beginTransaction.
                var migrationTransactionOpen = false
                try {
                    // Both a read error and a top-level value that is not a JSON array throw here
                    // and end up in the catch block below.
                    val array = JSONArray(legacyFile.readText(Charsets.UTF_8))
                    db.beginTransaction()
                    migrationTransactionOpen = true
                    for (i in 0 until array.length()) {
                        // optJSONObject yields null for elements that are not objects, such as
                        // numbers or strings; these are wrapped as {"value": ...} so the
                        // quarantine payload is always an object.
                        val item = array.optJSONObject(i)
                        if (item == null) {
                            insertQuarantine(db, JSONObject().put("value", array.opt(i) ?: JSONObject.NULL), "legacy_point_invalid:JSONException")
                            continue
                        }
                        try {
                            val point = parsePoint(item)
                            // With CONFLICT_IGNORE, a row that breaks a unique index is skipped
                            // and -1 is returned instead of an exception; for two items with the
                            // same clientPointId, the second is quarantined as
                            // legacy_unique_conflict.
                            val id = db.insertWithOnConflict(
                                "live_location_outbox",
                                null,
                                store.toContentValues(point),
                                SQLiteDatabase.CONFLICT_IGNORE
                            )
                            if (id == -1L) insertQuarantine(db, item, "legacy_unique_conflict")
                        } catch (e: Exception) {
                            // The reason ends with the exception's simple class name, for example
                            // legacy_point_invalid:JSONException when a required field such as
                            // sessionId is missing.
                            insertQuarantine(db, item, "legacy_point_invalid:${e::class.java.simpleName}")
                        }
                    }
                    // The flag is written inside the same transaction, so it is committed only
                    // together with the imported points.
                    db.execSQL("INSERT OR REPLACE INTO live_location_outbox_meta(key,value) VALUES('legacy_json_migrated','1')")
                    db.setTransactionSuccessful()
                    db.endTransaction()
                    migrationTransactionOpen = false
                    // Moves the source file aside after the commit, so a later onCreate on a fresh
                    // database does not import it again.
                    legacyFile.renameTo(File(context.filesDir, "live_location_v2_queue.json.migrated.bak"))
                } catch (e: Exception) {
                    // Ending the transaction without setTransactionSuccessful rolls back every
                    // inserted point, every quarantine row and the flag. Because the exception
                    // leaves onCreate, SQLiteOpenHelper's own transaction is also not committed,
                    // so the next open runs onCreate again.
                    if (migrationTransactionOpen) db.endTransaction()
                    // The failure escapes onCreate, so opening the database fails;
                    // DatabaseSessionTask turns this into a QueueError.
                    throw EnqueueException("queue_corrupted", "Legacy queue migration failed: ${e.message}")
                }
            }
        }
    }

    /**
     * Each step checks oldVersion on its own, so steps run in order. A version-1 database gets all
     * four steps; a version-4 database gets only the last.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_location_recorded ON live_location_outbox(session_id,recorded_at)")
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE live_location_outbox ADD COLUMN quality TEXT")
            db.execSQL("ALTER TABLE live_location_outbox ADD COLUMN motion_mode TEXT")
        }
        if (oldVersion < 4) {
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_location_sms ON live_location_outbox(session_id,sms_sent_at,sequence)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_location_quality ON live_location_outbox(session_id,quality,sequence)")
        }
        // SQLite allows ALTER TABLE to add a NOT NULL column only when it has a non-null default,
        // which also fills existing rows with 'legacy' and 0.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE live_location_outbox ADD COLUMN sample_reason TEXT NOT NULL DEFAULT 'legacy'")
            db.execSQL("ALTER TABLE live_location_outbox ADD COLUMN retention_priority INTEGER NOT NULL DEFAULT 0")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_location_retention ON live_location_outbox(session_id,retention_priority,sequence)")
        }
    }

    companion object {
        /**
         * isNull is true for both a missing key and a JSON null, and either gives null. A
         * non-numeric value such as "abc" yields NaN from optDouble.
         */
        fun optionalDouble(item: JSONObject, field: String): Double? =
            item.takeUnless { it.isNull(field) }?.optDouble(field)

        /**
         * Gives null for a missing, null or blank value. optString turns non-string values into
         * text, so 5 becomes "5".
         */
        fun optionalNonBlankString(item: JSONObject, field: String): String? =
            item.takeUnless { it.isNull(field) }
                ?.optString(field)
                ?.takeIf { it.isNotBlank() }

        /**
         * Fields read with get* are required and throw JSONException when missing or not
         * convertible. Fields read with opt* fall back to defaults such as provider android_fused,
         * networkType unknown, uploadStatus pending and a count of 0.
         */
        @Throws(JSONException::class)
        fun parsePoint(item: JSONObject): QueuedLocationPoint {
            return QueuedLocationPoint(
                sessionId = item.getString("sessionId"),
                clientPointId = item.getString("clientPointId"),
                sequence = item.getInt("sequence"),
                recordedAt = item.getString("recordedAt"),
                lat = item.getDouble("lat"),
                lon = item.getDouble("lon"),
                altitude = optionalDouble(item, "altitude"),
                accuracy = optionalDouble(item, "accuracy"),
                speed = optionalDouble(item, "speed"),
                heading = optionalDouble(item, "heading"),
                batteryLevel = item.takeUnless { it.isNull("batteryLevel") }?.optInt("batteryLevel"),
                batteryCharging = item.takeUnless { it.isNull("batteryCharging") }?.optBoolean("batteryCharging"),
                provider = item.optString("provider", "android_fused"),
                networkType = item.optString("networkType", "unknown"),
                isOfflineBuffered = item.optBoolean("isOfflineBuffered", true),
                createdAt = item.getString("createdAt"),
                uploadStatus = item.optString("uploadStatus", "pending"),
                uploadAttemptCount = item.optInt("uploadAttemptCount", 0),
                lastUploadError = optionalNonBlankString(item, "lastUploadError"),
                lastUploadAttemptAt = optionalNonBlankString(item, "lastUploadAttemptAt"),
                serverReceivedAt = optionalNonBlankString(item, "serverReceivedAt"),
                smsSentAt = optionalNonBlankString(item, "smsSentAt"),
                smsAttemptCount = item.optInt("smsAttemptCount", 0),
                lastSmsError = optionalNonBlankString(item, "lastSmsError"),
            )
        }

        /**
         * insertOrThrow raises on failure, so a quarantine insert that fails aborts the whole
         * import through the outer catch block.
         */
        fun insertQuarantine(db: SQLiteDatabase, item: JSONObject, reason: String) {
            db.insertOrThrow(
                "live_location_outbox_quarantine",
                null,
                ContentValues().apply {
                    put("reason", reason)
                    put("payload", item.toString())
                    put("created_at", Instant.now().toString())
                }
            )
        }
    }
}
