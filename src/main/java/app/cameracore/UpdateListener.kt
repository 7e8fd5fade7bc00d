package app.cameracore

/** Told of each new [UpdateSource]. */
interface UpdateListener {
    fun onUpdate(source: UpdateSource)
}
