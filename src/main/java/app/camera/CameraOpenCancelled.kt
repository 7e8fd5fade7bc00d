package app.camera

import android.util.Log
import androidx.camera.camera2.pipe.CameraError
import kotlin.jvm.internal.Ref

/** Logs the cancelled open, clears [cameraRef] and returns a result without a camera. */
class CameraOpenCancelled(private val cameraRef: Ref.ObjectRef<Any?>) {
    fun cancel(): OpenCameraResult {
        Log.d(
            "CXCP",
            "tryOpenCamera: Camera open cancelled"
        )
        // Clearing the shared ref means later readers see no opened camera.
        cameraRef.element = null
        // The result carries no camera and the open-timeout error.
        return OpenCameraResult(errorCode = CameraError.ERROR_CAMERA_OPEN_TIMEOUT)
    }
}
