package com.telvodor.tracelet.sdk

import com.telvodor.tracelet.sdk.util.TraceletLog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Fetches the remote config at the app config's `remoteConfigUrl` (its headers, its timeout) on a
 * worker thread of its own, and again every `remoteConfigRefreshInterval` ms; each config fetched goes
 * out as a remote-config event and to the caller's callback (a failure as a failed result).
 */
internal class RemoteConfigManager(private val config: ConfigManager, private val events: TraceletEventSender) {
    private val worker = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(0))

    /** Fetches now, then refreshes on the config's interval until [stop]. */
    fun start(name: String, onResult: (Result<Map<String, Any?>>) -> Unit) {
        worker.execute(RemoteConfigTask(this, name, onResult, 0))
        val every = config.current.app.remoteConfigRefreshInterval
        if (every > 0) worker.scheduleWithFixedDelay(RemoteConfigTask(this, name, onResult, 1), every, every, TimeUnit.MILLISECONDS)
    }

    fun stop() = worker.shutdownNow()

    private fun fetch(name: String): Map<String, Any?> {
        val app = config.current.app
        val url = app.remoteConfigUrl?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("No remote config url is configured")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = app.remoteConfigTimeout.toInt()
            connection.readTimeout = app.remoteConfigTimeout.toInt()
            app.remoteConfigHeaders?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            val status = connection.responseCode
            if (status !in 200..299) throw IllegalStateException("HTTP $status from the remote config server")
            val value = onConfigValue(connection.inputStream.use { it.readBytes().decodeToString() })
            events.sendRemoteConfigEvent(mapOf("name" to name, "config" to value))
            return value
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        @JvmStatic
        fun newWorkerThread(r: Runnable): Thread = Thread(r, "tracelet-remote-config").apply { isDaemon = true }

        /** The remote config's JSON object as a map. */
        @JvmStatic
        fun onConfigValue(body: String): Map<String, Any?> = JSONObject(body).let { json -> json.keys().asSequence().associateWith { json.get(it) } }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fetchConfig(manager: RemoteConfigManager, name: String, onResult: Function1<*, *>) {
            val result = runCatching { manager.fetch(name) }
            result.exceptionOrNull()?.let { TraceletLog.warning("remote config $name not fetched: ${it.message}") }
            (onResult as (Result<Map<String, Any?>>) -> Unit)(result)
        }

        /** A refresh answers only what it fetched; a failed one is logged and the last config stays. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun refreshConfig(manager: RemoteConfigManager, name: String, onResult: Function1<*, *>) {
            runCatching { manager.fetch(name) }
                .onSuccess { (onResult as (Result<Map<String, Any?>>) -> Unit)(Result.success(it)) }
                .onFailure { TraceletLog.warning("remote config $name not refreshed: ${it.message}") }
        }
    }
}
