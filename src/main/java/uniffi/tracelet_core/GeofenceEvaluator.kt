package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

/**
 * The stateful geofence evaluation engine, backed by a handle to the native core.
 */
open class GeofenceEvaluator: Disposable, AutoCloseable, GeofenceEvaluatorInterface {

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, so it does not keep this object reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an instance without a native handle; it has nothing to clean up.
     */
    constructor(noHandle: NoHandle) {
        // Zero marks a NoHandle instance: the clean action skips it and uniffiCloneHandle throws,
        // so every native method call fails.
        this.handle = 0
        this.cleanable = null
    }

    /**
     * Constructs a new geofence evaluator.
     */
    constructor() :
        this(UniffiWithHandle, kotlin.run {
            val status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_geofenceevaluator_new(status)
            // Throws on a native error before delegation, so no cleaner is registered for a failed
            // construction.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newHandle
        })

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Counts the object's own reference (the initial 1) plus every call in progress. The handle is
     * freed exactly when this reaches zero, whether in destroy or at the end of the last running
     * call.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * destroy is guarded by compareAndSet, so repeated close calls never free the handle twice.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Zero means destroyed; MAX_VALUE is refused so the increment below cannot wrap to a
            // negative count.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle rather than handle itself; on a
            // NoHandle instance this throws before any native call.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when destroy ran during this call, so the last call to finish frees
                // the handle.
                cleanable?.clean()
            }
        }
    }

    // Frees the native handle once the object is cleaned.
    class UniffiCleanAction(private val pointer: Long) : Runnable {
        override fun run() {
            if (pointer == 0.toLong()) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_geofenceevaluator(pointer, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Evaluates the given location against the geofences and returns the resulting transitions.
     */
    override fun `evaluateProximity`(`latitude`: kotlin.Double, `longitude`: kotlin.Double, `geofences`: List<CoreGeofence>): List<GeofenceTransition> {
            // Lifting runs after callWithHandle has released its count on this object.
            return FfiConverterSequenceTypeGeofenceTransition.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_tracelet_core_fn_method_geofenceevaluator_evaluate_proximity(
        it,
        FfiConverterDouble.lower(`latitude`),
        FfiConverterDouble.lower(`longitude`),
        FfiConverterSequenceTypeCoreGeofence.lower(`geofences`),
        status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    value
    })
    }
    
    
    /**
     * Clears the evaluator state in the native core.
     */
    override fun `clear`()
        =
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_tracelet_core_fn_method_geofenceevaluator_clear(
        it,
        status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    
    /**
     * Clear the entire geofence index.
     */
    override fun `clearIndex`()
        =
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_tracelet_core_fn_method_geofenceevaluator_clear_index(
        it,
        status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    
    /**
     * Add/index a list of geofences.
     */
    override fun `indexGeofences`(`geofences`: List<CoreGeofence>)
        =
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_tracelet_core_fn_method_geofenceevaluator_index_geofences(
        it,
        FfiConverterSequenceTypeCoreGeofence.lower(`geofences`),
        status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    
    /**
     * Remove a single geofence from the index.
     */
    override fun `removeGeofence`(`identifier`: kotlin.String)
        =
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_tracelet_core_fn_method_geofenceevaluator_remove_geofence(
        it,
        FfiConverterString.lower(`identifier`),
        status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }

    /**
     * Clone the underlying handle without consuming `self`.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_tracelet_core_fn_clone_geofenceevaluator(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    companion object {
        
    }
    
}
