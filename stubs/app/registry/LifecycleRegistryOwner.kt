// Stand-in for the library owner whose LifecycleRegistry the lifecycle forwarder (kind 1 of
// app/lifecycle/LifecycleEventAdapter) drives: a LifecycleOwner with its registry, and a flag that lets
// every event through.
package app.registry

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class LifecycleRegistryOwner(var flag: Boolean = false) : LifecycleOwner {
    val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
}
