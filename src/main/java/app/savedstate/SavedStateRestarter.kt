/*
 * Saved state provider that collects class names to restore and registers itself with the given
 * registry as soon as it is constructed.
 */
package app.savedstate

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider

/**
 * [SavedStateProvider] that registers itself under [ROOT_KEY] and saves the names of the
 * classes to restore under [CLASSES_KEY].
 */
internal class SavedStateRestarter(registry: SavedStateRegistry) : SavedStateProvider {
    val restoreClasses = mutableSetOf<String>()

    init {
        registry.registerSavedStateProvider(ROOT_KEY, this)
    }

    override fun saveState(): Bundle {
        return Bundle().apply {
            // putStringArrayList needs an ArrayList, so the cast reuses the list when toList
            // already returns one and copies it otherwise.
            val list = restoreClasses.toList()
            putStringArrayList(
                CLASSES_KEY,
                list as? ArrayList ?: ArrayList(list)
            )
        }
    }

    internal companion object {
        internal const val ROOT_KEY = "androidx.savedstate.Restarter"
        internal const val CLASSES_KEY = "classes_to_restore"
    }
}
