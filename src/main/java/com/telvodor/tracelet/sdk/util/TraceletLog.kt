package com.telvodor.tracelet.sdk.util

import android.util.Log
import com.telvodor.tracelet.TlLoggerConfig
import com.telvodor.tracelet.TlLogLevel
import java.time.Instant
import uniffi.tracelet_core.DatabaseManager

/**
 * The SDK's log: lines go to logcat under one tag and, once the SDK runs, into the core's store,
 * where Dart reads them back. Levels are those of TlLogLevel (ERROR, WARN, INFO, DEBUG, VERBOSE);
 * once Dart gives a config, lines below its `logLevel` are dropped (all of them at OFF) and none is
 * kept longer than `logMaxDays` days.
 */
object TraceletLog {
    private const val TAG = "Tracelet"
    private val priorities = mapOf("ERROR" to Log.ERROR, "WARN" to Log.WARN, "INFO" to Log.INFO, "DEBUG" to Log.DEBUG, "VERBOSE" to Log.VERBOSE)

    @Volatile
    internal var store: DatabaseManager? = null

    @Volatile
    internal var config: () -> TlLoggerConfig? = { null }

    fun debug(message: String) {
        log("DEBUG", message)
    }

    fun warning(message: String) {
        log("WARN", message)
    }

    /** An unknown [level] is refused. */
    fun log(level: String, message: String, source: String = "sdk") {
        val name = level.uppercase()
        val priority = requireNotNull(priorities[name]) { "Unknown log level: $level" }
        config()?.let { if (TlLogLevel.valueOf(name).raw > it.logLevel.raw) return }
        Log.println(priority, TAG, message)
        store?.insertLog(name, message, source)
    }

    /** The kept lines, oldest first, from [sinceMs] (ms since the epoch) on. */
    fun lines(sinceMs: Long = 0, limit: Int = 0): List<String> = store?.getLogs(limit).orEmpty()
        .filter { Instant.parse(it.timestamp).toEpochMilli() >= sinceMs }
        .map { "${it.timestamp} ${it.level} [${it.source}] ${it.message}" }

    /** Drops the lines older than `logMaxDays` days (0 or less: none). */
    fun prune() {
        val days = config()?.logMaxDays?.takeIf { it > 0 } ?: return
        val store = store ?: return
        val since = System.currentTimeMillis() - days * 86_400_000
        store.pruneLogs(store.getLogs(0).count { Instant.parse(it.timestamp).toEpochMilli() >= since })
    }

    fun clear() {
        store?.clearLogs()
    }
}
