/*
 * Requests a Google Play Integrity token bound to a caller-supplied nonce and reports the result
 * asynchronously through the success or failure callback.
 */
package com.telvodor.tracelet.sdk.attestation

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse

/**
 * Integrity provider backed by the Google Play Integrity API.
 *
 * Requests a `nonce`-gated integrity token.
 */
class PlayIntegrityProvider(context: Context) : IntegrityProvider {
    /**
     * Created once from the constructor's context and reused for every token request.
     */
    private val integrityManager: IntegrityManager =
        IntegrityManagerFactory.create(context)

    override fun requestToken(
        nonce: String,
        onSuccess: (String) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // The nonce goes into the request so that the issued token is tied to it.
        val request = IntegrityTokenRequest.builder()
            .setNonce(nonce)
            .build()
        // The call returns a Play services task, so the result arrives later through one of these
        // listeners.
        integrityManager.requestIntegrityToken(request)
            .addOnSuccessListener { response: IntegrityTokenResponse ->
                onSuccess(response.token())
            }
            .addOnFailureListener { e ->
                onFailure(e)
            }
    }
}
