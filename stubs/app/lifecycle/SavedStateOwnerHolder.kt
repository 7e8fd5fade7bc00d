// Stand-in for the state that androidx.savedstate's registry keeps for its owner (SavedStateRegistryImpl
// in savedstate 1.3; internal to that library, and savedstate 1.2.1, the one served, keeps it private).
// Only what app/savedstate/SavedStateController and app/lifecycle/LifecycleEventAdapter use.
package app.lifecycle

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateOwnerHolder(val registryOwner: SavedStateRegistryOwner) {
    val lock = Any()
    val providers = LinkedHashMap<String, SavedStateRegistry.SavedStateProvider>()
    var isInitialized = false
        private set
    var isRestored = false
    var restoredState: Bundle? = null
    /** Set between ON_START and ON_STOP by the kind-0 adapter that [initialize] registers. */
    var started = false

    fun initialize() {
        check(registryOwner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "initialize() needs the owner's lifecycle still INITIALIZED, not ${registryOwner.lifecycle.currentState}"
        }
        registryOwner.lifecycle.addObserver(LifecycleEventAdapter(0, this))
        isInitialized = true
    }
}
