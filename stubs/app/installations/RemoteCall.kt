// Stand-in for the remote registration call of Play services' cloud-messaging client, which no registry here serves
// under a public name. The call runs in the Play services process, which is not on this machine: it answers that
// the service is unavailable.
package app.installations

import app.rpcmodel.RpcRequest
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource

/** Sends [request] through [client]. The int is what the caller passes and none reads. */
class RemoteCall(val kind: Int, private val client: GoogleApi<*>, private val request: RpcRequest) :
    com.google.android.gms.common.api.internal.RemoteCall<Api.AnyClient, TaskCompletionSource<Any?>> {
    override fun accept(anyClient: Api.AnyClient, source: TaskCompletionSource<Any?>) {
        source.setException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Play services registration is not available")))
    }
}
