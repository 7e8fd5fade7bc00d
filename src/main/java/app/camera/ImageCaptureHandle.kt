package app.camera

import app.cameracore.UpdateSource

/** An image capture, as an update handed to an update listener. */
interface ImageCaptureHandle : UpdateSource
