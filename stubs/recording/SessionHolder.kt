// Stand-in for the recording-session holder that the merged SwitchSupplier (case 11) checks, named
// recording.SessionHolder there: a controller with its settings and its current session (recording, paused,
// closing, and the camera it runs on). Its library could not be identified among those served here.
package recording

import java.util.concurrent.atomic.AtomicBoolean

class SessionHolder(val controller: Controller) {
    class Settings(var enabled: Boolean = true)

    class Camera(val settings: Settings = Settings())

    class Session(val camera: Camera) {
        val recording = AtomicBoolean()
        var paused = false
        var closing = false
    }

    class Controller(val settings: Settings = Settings(), var session: Session? = null)
}
