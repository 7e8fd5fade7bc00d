package app.camera

import androidx.camera.camera2.pipe.CameraId
import kotlinx.coroutines.CompletableDeferred

/** Request to close the camera with [activeCameraId]; [result] is created along with it. */
class RequestCloseById(val activeCameraId: CameraId) : CameraRequest() {
    val result = CompletableDeferred<Unit>()

    /**
     * Only the id is printed; result is left out.
     */
    override fun toString() = "RequestCloseById($activeCameraId)"
}
