package com.telvodor.tracelet.sdk.sync

import android.util.Base64
import com.telvodor.tracelet.TlHttpConfig
import com.telvodor.tracelet.TlLocationOrderDirection
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.location.LocationStore
import com.telvodor.tracelet.sdk.telematics.TelematicsEvents
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.time.Instant
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the stored locations not yet synced to the config's URL, in batches of at most
 * `maxBatchSize` (one a request without `batchSync`), each as JSON under `httpRootProperty`
 * with the config's params beside it, and the config's and the dynamic headers. A batch the
 * server takes (2xx) is marked synced (in descending order, only once every batch is taken);
 * every answer goes out as an HTTP event. A failed request is
 * tried again up to `maxRetries` times, after `retryBackoffBase` ms doubled each time, at most
 * `retryBackoffCap`; with `syncTelematics` the driving events not yet synced go to `telematicsUrl`.
 */
internal class HttpSync(
    private val store: LocationStore,
    private val state: StateManager,
    private val events: TraceletEventSender,
    private val telematics: TelematicsEvents,
) {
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
            retrying(http) { post(http, url, batch) }
            if (http.locationsOrderDirection != TlLocationOrderDirection.DESCENDING) state.lastSyncedTime = maxOf(state.lastSyncedTime, batch.maxOf { Instant.parse(it["timestamp"] as String).toEpochMilli() })
            synced += batch
        }
        if (http.locationsOrderDirection == TlLocationOrderDirection.DESCENDING && synced.isNotEmpty()) state.lastSyncedTime = maxOf(state.lastSyncedTime, synced.maxOf { Instant.parse(it["timestamp"] as String).toEpochMilli() })
        val telematicsUrl = http.telematicsUrl?.takeIf { it.isNotBlank() }
        val records = if (http.syncTelematics && telematicsUrl != null) telematics.unsynced() else emptyList()
        if (records.isNotEmpty()) {
            retrying(http) { send(http, telematicsUrl!!, JSONObject().put("telematics", JSONArray(records.map { JSONObject(it) })).toString()) }
            telematics.markSynced(records.map { it["id"] as Long })
        }
        return synced
    }

    private fun retrying(http: TlHttpConfig, request: () -> Unit) {
        var attempt = 0
        while (true) {
            try {
                return request()
            } catch (e: IOException) {
                if (attempt >= http.maxRetries) throw e
                val backoff = http.retryBackoffBase shl minOf(attempt++, 30)
                Thread.sleep(if (http.retryBackoffCap > 0) minOf(backoff, http.retryBackoffCap) else backoff)
            }
        }
    }

    /**
     * With `enableDeltaCompression`, the first record's coordinates are rounded to
     * `deltaCoordinatePrecision` decimals and each later record's are the difference from the one before.
     */
    private fun compress(http: TlHttpConfig, batch: List<Map<String, Any?>>): List<Map<String, Any?>> {
        if (!http.enableDeltaCompression) return batch
        var before = listOf(BigDecimal.ZERO, BigDecimal.ZERO)
        return batch.map { record ->
            @Suppress("UNCHECKED_CAST") val coords = record["coords"] as Map<String, Any?>
            val here = listOf("latitude", "longitude").map { BigDecimal.valueOf((coords[it] as Number).toDouble()).setScale(http.deltaCoordinatePrecision.toInt(), RoundingMode.HALF_UP) }
            val delta = mapOf("latitude" to here[0].subtract(before[0]).toDouble(), "longitude" to here[1].subtract(before[1]).toDouble())
            before = here
            record + ("coords" to coords + delta)
        }
    }

    private fun post(http: TlHttpConfig, url: String, batch: List<Map<String, Any?>>) {
        val records = JSONArray(compress(http, batch).map { JSONObject(it) })
        val body = JSONObject()
        http.params?.forEach { (k, v) -> body.put(k, JSONObject.wrap(v)) }
        body.put(http.httpRootProperty?.takeIf { it.isNotEmpty() } ?: "location", if (http.batchSync) records else records.get(0))
        send(http, url, interceptor?.requestSyncBody(batch) ?: body.toString())
    }

    /**
     * With pins given, a server none of whose certificates is one of `sslPinningCertificates` or has
     * its SHA-256 (base64) among `sslPinningFingerprints` is refused before anything is sent.
     */
    private fun pin(http: TlHttpConfig, connection: HttpsURLConnection) {
        val fingerprints = http.sslPinningFingerprints.orEmpty()
        val certificates = http.sslPinningCertificates.orEmpty().map { Base64.decode(it, Base64.DEFAULT) }
        if (fingerprints.isEmpty() && certificates.isEmpty()) return
        val chain = connection.serverCertificates.map { it.encoded }
        if (chain.none { der -> certificates.any { it.contentEquals(der) } || Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(der), Base64.NO_WRAP) in fingerprints }) {
            throw SSLPeerUnverifiedException("No certificate of ${connection.url.host} matches the pinned ones")
        }
    }

    private fun send(http: TlHttpConfig, url: String, text: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = http.method.name
            connection.connectTimeout = http.httpTimeout.toInt()
            connection.readTimeout = http.httpTimeout.toInt()
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            (http.headers.orEmpty() + dynamicHeaders).forEach { (k, v) -> connection.setRequestProperty(k, v) }
            connection.connect()
            if (connection is HttpsURLConnection) pin(http, connection)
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
