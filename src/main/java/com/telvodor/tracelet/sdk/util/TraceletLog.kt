package com.telvodor.tracelet.sdk.util

import android.util.Log
import java.time.Instant
import uniffi.tracelet_core.DatabaseManager

/**
 * The SDK's log: lines go to logcat under one tag and, once the SDK runs, into the core's store,
 * where Dart reads them back. Levels are those of TlLogLevel (ERROR, WARN, INFO, DEBUG, VERBOSE).
 */
object TraceletLog {
    private const val TAG = "Tracelet"
    private val priorities = mapOf("ERROR" to Log.ERROR, "WARN" to Log.WARN, "INFO" to Log.INFO, "DEBUG" to Log.DEBUG, "VERBOSE" to Log.VERBOSE)

    @Volatile
    internal var store: DatabaseManager? = null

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
        Log.println(priority, TAG, message)
        store?.insertLog(name, message, source)
    }

    /** The kept lines, oldest first, from [sinceMs] (ms since the epoch) on. */
    fun lines(sinceMs: Long = 0, limit: Int = 0): List<String> = store?.getLogs(limit).orEmpty()
        .filter { Instant.parse(it.timestamp).toEpochMilli() >= sinceMs }
        .map { "${it.timestamp} ${it.level} [${it.source}] ${it.message}" }

    fun clear() {
        store?.clearLogs()
    }
}
