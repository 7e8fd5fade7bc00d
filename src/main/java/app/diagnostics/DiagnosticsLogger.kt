/*
 * Appends one JSON object per line to a diagnostics file whose path is read from private shared
 * preferences, and drops events while no path is set. getInstance lazily creates one process-wide
 * logger on the application context. writeEvent builds each event (name, level, UTC timestamp,
 * session id, time since session start), runs every field through redactValue, and passes the
 * serialized line to appendLine. The instance lock serializes writes within the process, while
 * appendLine's file lock guards the file against concurrent writers in other processes.
 */
package app.diagnostics

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Instant
import java.util.Locale

/**
 * JSONL diagnostics logger.
 */
class DiagnosticsLogger(val context: Context) {
    companion object {
        const val DIAGNOSTICS_STATE_PREF = "payekooh_record_tracking_diagnostics"

        @Volatile
        var instance: DiagnosticsLogger? = null

        fun getInstance(context: Context): DiagnosticsLogger {
            val existing = instance
            if (existing != null) {
                return existing
            }
            // The check is repeated inside the lock so two threads that both miss the fast path
            // still create only one instance, and that instance holds the application context
            // rather than the caller's.
            return synchronized(Companion::class.java) {
                instance ?: DiagnosticsLogger(context.applicationContext).also { instance = it }
            }
        }

        fun appendLine(file: File, line: String) {
            val bytes = ("$line\n").toByteArray(Charsets.UTF_8)
            FileOutputStream(file, true).channel.use { channel ->
                channel.lock().use {
                    // Positioning at the end after the lock is acquired places the line after
                    // anything appended while this call waited for the lock.
                    channel.position(channel.size())
                    val buffer = ByteBuffer.wrap(bytes)
                    // A single channel write may take only part of the buffer, so the loop repeats
                    // until every byte is written.
                    while (buffer.hasRemaining()) {
                        channel.write(buffer)
                    }
                    // Flushes content and metadata to storage before the lock is released.
                    channel.force(true)
                }
            }
        }

        /**
         * Keys are matched case-insensitively by substring, so "AuthToken" and "user_auth_id" both
         * become "[REDACTED]" whatever their value type, while non-string values under other keys
         * pass through unchanged.
         */
        fun redactValue(value: Any?, key: String): Any? {
            val lowerKey = key.lowercase(Locale.ROOT)
            if (lowerKey.contains("token") ||
                lowerKey.contains("secret") ||
                lowerKey.contains("authorization") ||
                lowerKey.contains("password") ||
                lowerKey.contains("auth") ||
                lowerKey.contains("signing")
            ) {
                return "[REDACTED]"
            }
            if (value is String) {
                val keepLarge =
                    lowerKey.contains("stack") ||
                        lowerKey.contains("error") ||
                        lowerKey.contains("exception") ||
                        lowerKey == "cause"
                // A 600-character value under "message" is cut to its first 512 characters, while
                // the same value under "error_detail" keeps all 600.
                return if (keepLarge) value else value.take(512)
            }
            return value
        }
    }

    val lock = Any()
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            DIAGNOSTICS_STATE_PREF,
            Context.MODE_PRIVATE
        )
    }

    fun writeEvent(
        fields: Map<String, Any?>,
        message: String,
        level: String,
        tag: String,
    ) {

        // A missing or blank path returns before taking the lock, so nothing is logged until the
        // path preference is set.
        val path = preferences.getString("diagnostics_file_path", null)?.trim()
            ?: return
        if (path.isEmpty()) return

        synchronized(lock) {
            try {
                val file = File(path)
                file.parentFile?.mkdirs()
                val event = JSONObject()
                event.put("schema", 1)
                event.put("type", "event")
                event.put("name", message)
                event.put("level", level)
                event.put("timestamp_utc", Instant.now().toString())

                // "session_id" wins over "sessionId", and a blank value from the fields falls back
                // to the stored session id.
                val sessionIdFromFields = fields["session_id"]?.toString() ?: fields["sessionId"]?.toString()
                val sessionId = sessionIdFromFields?.takeIf { it.isNotBlank() }
                    ?: preferences.getString("diagnostics_session_id", null)
                if (!sessionId.isNullOrBlank()) {
                    event.put("session_id", sessionId)
                }

                val startedElapsed = preferences.getLong("diagnostics_session_started_elapsed_ms", 0L)
                val nowElapsed = SystemClock.elapsedRealtime()
                // With a stored start of 5000 and a clock reading of 8000, elapsed_ms is 3000; a
                // start of 0 means none was recorded, and a start above the current reading is
                // skipped.
                if (startedElapsed > 0L && startedElapsed <= nowElapsed) {
                    event.put("elapsed_ms", nowElapsed - startedElapsed)
                }

                val outputFields = JSONObject()
                fields.forEach { (key, value) ->
                    outputFields.put(key, redactValue(value, key))
                }
                // The tag is written last, so it replaces any caller field named "source".
                if (tag.isNotBlank()) {
                    outputFields.put("source", tag)
                }
                event.put("fields", outputFields)
                val json = event.toString()
                appendLine(file, json)
            } catch (e: Throwable) {
                // Write failures are ignored.
            }
        }
    }
}
