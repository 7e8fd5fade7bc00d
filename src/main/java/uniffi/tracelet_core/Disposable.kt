/*
 * Defines a destroy contract, plus a helper that releases a mix of Disposable values and
 * containers in one call. The helper walks its arguments in order and looks only one level deep. A
 * list nested inside a list or map is not itself searched.
 */
package uniffi.tracelet_core

public interface Disposable {
    public fun destroy()

    companion object {
        // Destroys each argument that is Disposable, or the Disposable elements of a collection or map
        fun destroy(vararg args: Any?) {
            args.forEach {
                // Order of branches matters: an object that is both Disposable and a collection is
                // destroyed itself, not element by element; null and other values fall to the
                // empty branch.
                when (it) {
                    is Disposable -> it.destroy()
                    is ArrayList<*> -> {
                        // ArrayList is matched before the general Iterable case and walked by
                        // index instead of by iterator.
                        for (idx in it.indices) {
                            val element = it[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        // Only the values are checked, so a Disposable used as a map key is not
                        // destroyed.
                        for (element in it.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in it) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
