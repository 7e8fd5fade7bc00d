package app.camera

/** Request to close [activeCamera]. */
data class RequestClose(val activeCamera: ActiveCamera) : CameraRequest()
