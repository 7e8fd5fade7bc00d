package app.camera

/** Collects the hub's event flow into a kind-0 [EventCollector] for [owner]. */
class ProcessCollector(private val owner: CameraCoordinator) {
    /**
     * Suspends while the hub's events are collected. An event for another camera throws and ends
     * it.
     */
    suspend fun collectProcesses() {
        owner.cameraHub.events.collect(EventCollector(owner, 0))
    }
}
