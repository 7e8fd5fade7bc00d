// Stand-in for CameraX's camera-camera2-pipe-integration (androidx.camera.camera2.pipe.integration), which no registry
// here serves: the camera factory adapter's state, the app-level config it fills and the component built from it, and
// the factory provider's shared interop callbacks, as the merged DispatchTask names them. No camera exists here.
package androidx.camera.camera2.pipe.integration

import android.content.Context
import android.hardware.camera2.CameraDevice
import androidx.camera.camera2.pipe.CameraInterop
import androidx.camera.camera2.pipe.CameraPipe
import androidx.camera.core.CameraSelector
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraThreadConfig

/** The adapter CameraX uses as its camera factory: the camera pipe (built on first use), the camera limit and the coordinator. */
class CameraFactoryAdapter(
    val lazyCameraPipe: Lazy<CameraPipe>,
    val availableCamerasSelector: CameraSelector?,
    val cameraCoordinator: CameraCoordinator,
)

/** What the app-level camera component is built from. */
class CameraAppConfig {
    var context: Context? = null
    var cameraThreadConfig: CameraThreadConfig? = null
    var cameraPipe: CameraPipe? = null
    var camera2InteropCallbacks: CameraInterop.CaptureSessionListener? = null
    var cameraCoordinator: CameraCoordinator? = null
    var availableCamerasSelector: CameraSelector? = null
}

/** The app-level camera component: holds its config. */
class CameraAppComponent(val config: CameraAppConfig)

/** Interop callbacks shared by every camera the factory opens. */
class CameraInteropCallbacks(
    val deviceStateCallback: CameraDevice.StateCallback?,
    val sessionListener: CameraInterop.CaptureSessionListener?,
)

/** Builds the camera factory for CameraX; keeps the interop callbacks its cameras share. */
class CameraFactoryProvider(val sharedInteropCallbacks: CameraInteropCallbacks)
