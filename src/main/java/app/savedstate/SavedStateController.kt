/*
 * Connects a SavedStateOwnerHolder to Android Bundles. performRestore stores the nested providers
 * bundle once, before the owner reaches STARTED. performSave merges that restored bundle with
 * fresh provider output. Restore has to run before save for earlier entries to carry over, and the
 * holder's restoredState, isRestored flag, lock and providers map are the shared state.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import app.lifecycle.SavedStateOwnerHolder

/**
 * Restores and saves the provider states kept by a [SavedStateOwnerHolder].
 */
class SavedStateController(
    val owner: SavedStateOwnerHolder
) {

    val registry: SavedStateRegistry = SavedStateRegistryController.create(owner.registryOwner).savedStateRegistry

    fun performRestore(savedState: Bundle?) {
        if (!owner.isInitialized) {
            // initialize the holder if that has not happened yet
            owner.initialize()
        }

        val lifecycle = owner.registryOwner.lifecycle
        // Restoring is allowed only while the lifecycle is below STARTED, for example INITIALIZED
        // or CREATED.
        check(lifecycle.currentState < Lifecycle.State.STARTED) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        check(!owner.isRestored) { "SavedStateRegistry was already restored." }

        owner.restoredState = if (savedState != null &&
            savedState.containsKey(SAVED_STATE_PROVIDERS_KEY)
        ) {
            savedState.getBundle(
                SAVED_STATE_PROVIDERS_KEY
            )
        } else {
            null
        }

        owner.isRestored = true
    }

    fun performSave(outBundle: Bundle) {
        val components = Bundle()

        // Restored entries are copied first, so providers registered now overwrite their old keys,
        // while entries whose keys have no provider survive into the next save.
        val restoredState = owner.restoredState
        if (restoredState != null) {
            components.putAll(restoredState)
        }

        synchronized(owner.lock) {
            owner.providers
                .forEach { (key, provider) ->
                    val savedState = provider.saveState()
                    components.putBundle(key, savedState)
                }
        }

        // Nothing is written when there is neither restored state nor any provider.
        if (!components.isEmpty) {
            outBundle.putBundle(SAVED_STATE_PROVIDERS_KEY, components)
        }
    }

    private companion object {
        private const val SAVED_STATE_PROVIDERS_KEY =
            "androidx.lifecycle.BundlableSavedStateRegistry.key"
    }
}
