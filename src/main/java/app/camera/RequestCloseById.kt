package app.camera

import core.CameraId

/** Request to close the camera with [activeCameraId]; [result] is created along with it. */
class RequestCloseById(val activeCameraId: CameraId) : CameraRequest() {
    val result = e8.s_2()

    /**
     * Only the id is printed; result is left out.
     */
    override fun toString() = "RequestCloseById($activeCameraId)"
}
