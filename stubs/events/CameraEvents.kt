// Stand-ins for camera-camera2-pipe's camera-status events (internal.CameraStatusMonitor.CameraStatus and
// its cases), which the served library keeps `internal`. Used by app/camera/EventCollector.
package events

import androidx.camera.camera2.pipe.CameraId

abstract class CameraEvent
class CameraIdEvent(val cameraId: CameraId) : CameraEvent()
class OptionalCameraIdEvent(val cameraId: CameraId?) : CameraEvent()
object SignalEvent : CameraEvent()
