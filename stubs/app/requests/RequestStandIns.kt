// Stand-in for the still-capture request control of CameraX's camera-camera2-pipe-integration (named app.requests by
// the merged class app.livelocation2.DispatchLambda, its last kind), which no registry here serves: a request waiting
// for its capture result, and the dispatcher that sends it to the camera again when the camera closed under it
// (ImageCaptureException code 3). No camera exists here: the dispatcher's owner gives the send.
package app.requests

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** A capture request; [result] is completed, failed or cancelled when its capture ends. */
class PendingRequest(val result: CompletableDeferred<Any?> = CompletableDeferred())

/** What a request captures: the capture configs handed to the camera. */
class RequestSpec(val captureConfigs: List<Any?>)

/** Sends requests to the camera in use; [owner]'s scope runs the retries. */
class RequestDispatcher(val owner: Owner, val send: suspend (RequestSpec, PendingRequest) -> Unit) {
  class Owner(val scope: CoroutineScope)
}

/** Sends [request] for [spec] again through [dispatcher]. */
suspend fun retryDispatch(dispatcher: RequestDispatcher, spec: RequestSpec, request: PendingRequest) {
  dispatcher.send(spec, request)
}
