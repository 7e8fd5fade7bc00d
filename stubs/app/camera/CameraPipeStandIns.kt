// Stand-ins for camera-camera2-pipe internals that the copies in app/camera use. The served library
// (androidx.camera:camera-camera2-pipe 1.6.1) holds them as Kotlin `internal` classes (compat.OpenCameraResult,
// compat.CameraRequest, compat.ActiveCamera, compat.Camera2CameraController and its camera-status flow), which
// no other module may name. Only the members the copies call; the camera device itself is not played.
package app.camera

import androidx.camera.camera2.pipe.CameraError
import androidx.camera.camera2.pipe.CameraId
import events.CameraEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The outcome of opening a camera: its state, or the error that stopped it. */
data class OpenCameraResult(val cameraState: Any? = null, val errorCode: CameraError? = null)

/** A request to the camera device manager. */
abstract class CameraRequest

/** A camera that is open, by its id. */
class ActiveCamera(val cameraId: CameraId)

/** The source of camera-status events. */
class CameraHub(val events: Flow<Any?> = MutableSharedFlow())

/** The controller of one camera: the events dispatched to it are kept in [received], in order. */
class CameraCoordinator(val activeCamera: ActiveCamera, val cameraHub: CameraHub = CameraHub()) {
    val received = mutableListOf<CameraEvent>()

    companion object {
        fun dispatch(owner: CameraCoordinator, event: CameraEvent) {
            owner.received.add(event)
        }
    }
}

/** A controller state; [DefaultState] is the one it starts in. */
abstract class CoordinatorState
object DefaultState : CoordinatorState()

/** Awaits [session]; [unused] stands where the coroutine's continuation was. */
class SessionAwait(private val session: CompletableDeferred<*>, unused: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = session.await()
}

/** The body a [SessionScope] launches when built; the camera work it does there is not played: it returns. */
class OutboxResult(property: Any?, name: String, owner: SessionScope) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
