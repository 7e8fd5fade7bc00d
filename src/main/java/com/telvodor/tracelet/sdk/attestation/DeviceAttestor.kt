package com.telvodor.tracelet.sdk.attestation

import android.util.Base64
import com.telvodor.tracelet.flutter.TaskResultDispatcher
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.util.TraceletLog
import java.security.SecureRandom

/**
 * The device's attestation: an integrity token for a fresh nonce, from [provider], kept and
 * answered again until the config's refresh interval (seconds) has passed. Without attestation in
 * the config, asking is refused.
 */
internal class DeviceAttestor(private val provider: IntegrityProvider, private val config: ConfigManager) {
    private var last: Map<String, Any?>? = null

    /** [delegate] gets the token map (`token`, `nonce`, `provider`, `timestamp` in ms), or the provider's failure. */
    fun getAttestationToken(delegate: (Result<Map<String?, Any?>?>) -> Unit) {
        val settings = config.current.attestation
        check(settings.enabled) { "Attestation is not enabled in the config" }
        last?.takeIf { System.currentTimeMillis() - (it["timestamp"] as Long) < settings.refreshInterval * 1000 }?.let {
            TaskResultDispatcher(0, delegate).invoke(it)
            return
        }
        val nonce = newNonce(this)
        provider.requestToken(nonce, { token ->
            val answer = mapOf("token" to token, "nonce" to nonce, "provider" to "play_integrity", "timestamp" to System.currentTimeMillis())
            last = answer
            TaskResultDispatcher(0, delegate).invoke(answer)
        }, { e -> TaskResultDispatcher(3, delegate).invoke(e as? Exception ?: Exception(e)) })
    }

    companion object {
        private val random = SecureRandom()

        /** A fresh nonce: 24 random bytes, URL-safe Base64 as Play Integrity takes it. */
        @JvmStatic
        fun newNonce(attestor: DeviceAttestor): String =
            Base64.encodeToString(ByteArray(24).also { random.nextBytes(it) }, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        @JvmStatic
        fun onAttestationFailure(delegate: (Result<Map<String?, Any?>?>) -> Unit, error: Exception): Any {
            TraceletLog.warning("attestation failed: ${error.message}")
            delegate(Result.failure(error))
            return Unit
        }
    }
}
