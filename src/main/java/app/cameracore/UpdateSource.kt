package app.cameracore

/** A value handed to an [UpdateListener]: an image-capture handle or a stream update. */
interface UpdateSource
