// Stand-ins for the camera-session pieces that the merged SwitchSupplier names in package session: the adapter it
// builds around a controller.CameraController (case 5) and the holder whose builder provider gives the
// config.SessionConfig builder (case 12). Their library (by their names a camera one) could not be identified
// among those served here.
package session

import config.SessionConfig
import controller.CameraController

/** Adapts a camera controller for the session that uses it. */
class CameraAdapter(val controller: CameraController)

/** Holds what new session-config builders come from. */
class CameraSessionHolder(val builderProvider: BuilderProvider) {
    fun interface BuilderProvider {
        fun newBuilder(): SessionConfig.Builder
    }
}
