/*
 * Wraps a lazily built SharedPreferences behind the Holder interface. The Context constructor
 * hands a SecurePrefsFactory of kind 0 to a synchronized lazy, so the keystore and encryption
 * setup runs once, on the first read of prefs, even when several threads read at the same time.
 * get returns the stored lazy object itself, not the preferences.
 */
package app.livelocation2

import android.content.Context
import android.content.SharedPreferences
import builders.ResultBuilder
import exceptions.ExceptionResults
import holder.Holder
import results.ResultEmpty
import results.ResultValue
import wrappers.WrappedValue

internal class PrefsHolder(
    internal val lazyPrefs: Any,
) : Holder {
    constructor(
        context: Context,
    ) : this(lazy(LazyThreadSafetyMode.SYNCHRONIZED, SecurePrefsFactory(context, 0)))

    constructor() : this(Any())

    fun unwrap(wrappedValue: WrappedValue): ResultEmpty {
        wrappedValue.value.javaClass
        wrappedValue.value.javaClass
        return ResultEmpty.EMPTY
    }

    /**
     * Casts the stored object to a Lazy and forces it on each read; the Context constructor is
     * what stores such a Lazy.
     */
    @Suppress("UNCHECKED_CAST")
    internal val prefs: SharedPreferences
        get() = (lazyPrefs as Lazy<SharedPreferences>).value

    override fun get(): Any = lazyPrefs

    companion object {
        // Stores the trimmed value, or removes the key when the value is null or blank
        internal fun putOrRemove(
            editor: SharedPreferences.Editor,
            key: String,
            value: String?,
        ): SharedPreferences.Editor {
            val trimmed = value?.trim()?.takeIf { it.isNotEmpty() }
            return if (trimmed == null) {
                editor.remove(key)
            } else {
                editor.putString(key, trimmed)
            }
        }

        // Always ends in a NullPointerException
        fun createSession(exceptionResults: ExceptionResults): ResultValue {
            ResultBuilder(9)
            exceptionResults.javaClass
            HashMap<Any, Any>()
            throw NullPointerException()
        }
    }
}
