// Stand-in for the FCM registration request of Play services' cloud-messaging client (the request, the API feature
// it needs and the check of the answer), which firebase-messaging 26 calls and which no registry here serves under a
// public name (play-services-cloud-messaging 17.2.0 has no registration client; the 26.x pieces are obfuscated).
package app.rpcmodel

import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.ExecutionException

/** One registration: the sender, the app's API key and id, the installation id and its auth token. */
data class RpcRequest(
    val senderId: String?,
    val apiKey: String?,
    val applicationId: String?,
    val installationId: String,
    val installationToken: String,
)

/** The Play services API feature a registration call asks for. */
object RpcFeatures {
    @JvmField
    val PRIMARY = Feature("fcm_registration", 1L)
}

/**
 * Turns the registration call's answer into the token: a failed call passes its cause on, and an answer that does
 * not belong to [installationId] is refused. The int is what the caller passes and none reads.
 */
class RegistrationTokenCheck(private val installationId: String, val kind: Int) : Continuation<Any?, String> {
    override fun then(task: Task<Any?>): String {
        if (!task.isSuccessful) {
            throw ExecutionException(task.exception)
        }
        val token = task.result as String?
        if (token.isNullOrEmpty() || !token.endsWith(installationId)) {
            throw ExecutionException(IllegalArgumentException("token does not belong to installation $installationId"))
        }
        return token
    }
}
