/*
 * Observes a lifecycle and acts according to kind. For kind 0 it sets the target's started flag on
 * ON_START and clears it on ON_STOP, ignoring other events. For any other kind it relays events to
 * the target's own registry.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.registry.LifecycleRegistryOwner

/**
 * Lifecycle event adapter that forwards events to the target instance.
 */
class LifecycleEventAdapter(
    val kind: Int,
    val target: Any,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // A target of any other type makes this cast throw ClassCastException.
                val holder = target as SavedStateOwnerHolder
                when (event) {
                    Lifecycle.Event.ON_START -> holder.started = true
                    Lifecycle.Event.ON_STOP -> holder.started = false
                    else -> Unit
                }
            }
            else -> {
                val owner = target as LifecycleRegistryOwner
                val lifecycle = owner.registry
                val isCreated = lifecycle.currentState >= Lifecycle.State.CREATED
                // Because && binds tighter than ||, every event is relayed when owner.flag is
                // true; otherwise only ON_DESTROY is, and only once the registry has reached
                // CREATED, so a registry still INITIALIZED ignores it.
                if (owner.flag || isCreated && event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }
    }
}
