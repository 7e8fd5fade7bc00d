// Stand-in for CameraX's camera-camera2-pipe-integration (androidx.camera.camera2.pipe.integration), which no registry
// here serves: the camera factory adapter's state, the app-level config it fills and the component built from it, and
// the factory provider's shared interop callbacks, as the merged DispatchTask names them, and the operating-mode state
// and resolver of a camera session, as the merged DispatchTask2 (kind 7) names them. No camera exists here.
package androidx.camera.camera2.pipe.integration

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import androidx.camera.camera2.pipe.CameraGraph
import androidx.camera.camera2.pipe.CameraInterop
import androidx.camera.camera2.pipe.CameraPipe
import androidx.camera.core.CameraSelector
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraThreadConfig
import kotlinx.coroutines.flow.MutableStateFlow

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

/** Capture request parameters by key. */
typealias RequestParameters = Map<CaptureRequest.Key<*>, Any>

/** A camera session's operating-mode state: the selection, the custom mode config and the parameters, each observable. */
class ModeState {
    val selection = MutableStateFlow<Any?>(ModeSelection(isCustom = false))
    val customConfig = MutableStateFlow<Any?>(null)
    val streamParameters = MutableStateFlow<RequestParameters>(emptyMap())
    val sessionParameters = MutableStateFlow<RequestParameters>(emptyMap())
}

/** Whether the session runs a custom operating mode. */
class ModeSelection(val isCustom: Boolean)

/** A custom operating mode: its camera2 session-type id. */
class ModeConfig(val modeId: Int)

/** The camera a session's mode is resolved for. */
class ModeRequest(val cameraId: String)

/** A session's resolved operating mode, with what it was resolved from. */
class ResolvedMode(
    val operatingMode: CameraGraph.OperatingMode,
    val customConfig: ModeConfig?,
    val request: ModeRequest,
    val streamParameters: RequestParameters,
    val sessionParameters: RequestParameters,
)

/** Resolves a session's camera-pipe operating mode. */
class ModeResolver {
    /**
     * Mode id 0 is normal, 1 high speed and any other a custom mode; extension mode when asked. Session parameters
     * are laid over the defaults.
     */
    fun resolve(
        modeId: Int,
        customConfig: ModeConfig?,
        extension: Boolean,
        request: ModeRequest,
        defaultParameters: RequestParameters?,
        streamParameters: RequestParameters,
        sessionParameters: RequestParameters,
    ): ResolvedMode {
        val mode = when {
            extension -> CameraGraph.OperatingMode.EXTENSION
            modeId == 0 -> CameraGraph.OperatingMode.NORMAL
            modeId == 1 -> CameraGraph.OperatingMode.HIGH_SPEED
            else -> CameraGraph.OperatingMode.custom(modeId)
        }
        val session = (defaultParameters ?: emptyMap()) + sessionParameters
        return ResolvedMode(mode, customConfig, request, streamParameters, session)
    }
}
