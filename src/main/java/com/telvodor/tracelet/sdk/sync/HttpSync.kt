package com.telvodor.tracelet.sdk.sync

import com.telvodor.tracelet.TlHttpConfig
import com.telvodor.tracelet.TlLocationOrderDirection
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.location.LocationStore
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the stored locations not yet synced to the config's URL, in batches of at most
 * `maxBatchSize` (one a request without `batchSync`), each as JSON under `httpRootProperty`
 * with the config's params beside it, and the config's and the dynamic headers. A batch the
 * server takes (2xx) is marked synced; every answer goes out as an HTTP event.
 */
internal class HttpSync(private val store: LocationStore, private val state: StateManager, private val events: TraceletEventSender) {
    /** Set by Dart through setDynamicHeaders; they win over the config's. */
    @Volatile
    var dynamicHeaders: Map<String, String> = emptyMap()

    /** Set by Dart through registerHeadlessSyncBodyBuilder: Dart then builds each batch's body. */
    @Volatile
    var interceptor: DartSyncInterceptor? = null

    /** Set by Dart through registerHeadlessHeadersCallback: Dart refreshes the dynamic headers before a sync posts. */
    @Volatile
    var headersCallback: DartSyncInterceptor? = null

    /** Answers the locations this call synced. */
    fun sync(http: TlHttpConfig): List<Map<String, Any?>> {
        val url = http.url?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("No HTTP url is configured")
        val pending = store.query(mapOf("start" to state.lastSyncedTime + 1, "order" to if (http.locationsOrderDirection == TlLocationOrderDirection.DESCENDING) "DESC" else "ASC"))
        if (pending.isNotEmpty()) headersCallback?.requestFreshHeaders()
        val size = if (!http.batchSync) 1 else if (http.maxBatchSize > 0) http.maxBatchSize.toInt() else Int.MAX_VALUE
        val synced = mutableListOf<Map<String, Any?>>()
        for (batch in pending.chunked(size)) {
            post(http, url, batch)
            state.lastSyncedTime = maxOf(state.lastSyncedTime, batch.maxOf { Instant.parse(it["timestamp"] as String).toEpochMilli() })
            synced += batch
        }
        return synced
    }

    private fun post(http: TlHttpConfig, url: String, batch: List<Map<String, Any?>>) {
        val records = JSONArray(batch.map { JSONObject(it) })
        val body = JSONObject()
        http.params?.forEach { (k, v) -> body.put(k, JSONObject.wrap(v)) }
        body.put(http.httpRootProperty?.takeIf { it.isNotEmpty() } ?: "location", if (http.batchSync) records else records.get(0))
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = http.method.name
            connection.connectTimeout = http.httpTimeout.toInt()
            connection.readTimeout = http.httpTimeout.toInt()
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            (http.headers.orEmpty() + dynamicHeaders).forEach { (k, v) -> connection.setRequestProperty(k, v) }
            val text = interceptor?.requestSyncBody(batch) ?: body.toString()
            connection.outputStream.use { it.write(text.toByteArray()) }
            val status = connection.responseCode
            val answer = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes().decodeToString() } ?: ""
            events.sendHttp(mapOf("isSuccess" to (status in 200..299), "status" to status, "responseText" to answer))
            if (status !in 200..299) throw IOException("HTTP $status from the sync server: $answer")
        } finally {
            connection.disconnect()
        }
    }
}
