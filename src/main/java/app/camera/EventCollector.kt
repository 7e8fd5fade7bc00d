package app.camera

import events.CameraEvent
import events.CameraIdEvent
import events.OptionalCameraIdEvent
import events.SignalEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * With kind 0, dispatches camera events that must belong to [owner]'s active camera.
 * With any other kind, dispatches a [SignalEvent] for every Unit received.
 */
class EventCollector(
    private val owner: CameraCoordinator,
    private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Under kind 0 any value that is not a CameraEvent fails this cast with
            // ClassCastException.
            0 -> when (val event = value as CameraEvent) {
                is CameraIdEvent ->
                    when (event.cameraId) {
                        // An event for a different camera throws, which ends the collection that
                        // called emit.
                        owner.activeCamera.cameraId -> CameraCoordinator.dispatch(owner, event)
                        else -> throw IllegalStateException("Check failed.")
                    }
                is OptionalCameraIdEvent ->
                    when (event.cameraId) {
                        owner.activeCamera.cameraId -> CameraCoordinator.dispatch(owner, event)
                        else -> throw IllegalStateException("Check failed.")
                    }
                else -> {}
            }
            else -> {
                // Under other kinds only Unit is accepted; any other value fails the cast.
                value as Unit
                CameraCoordinator.dispatch(owner, SignalEvent)
            }
        }
    }
}
