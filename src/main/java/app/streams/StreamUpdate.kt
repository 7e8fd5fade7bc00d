package app.streams

import app.cameracore.UpdateSource

/** A change of a camera stream, as an update handed to an update listener. */
interface StreamUpdate : UpdateSource
