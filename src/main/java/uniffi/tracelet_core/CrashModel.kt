/*
 * Wraps a native model object reached through a numeric handle and exposes its queries as Kotlin
 * methods. The companion factories call a native constructor and lift the returned handle into
 * this class. Each query runs inside callWithHandle, which raises the shared call counter, passes
 * a freshly cloned handle to the native function, checks the call status and lifts the result. The
 * counter and the wasDestroyed flag together decide when the registered cleanable frees the native
 * object: whichever of destroy or the last in-flight call brings the counter to zero triggers the
 * clean.
 */
package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

public open class CrashModel : Disposable, AutoCloseable, CrashModelInterface
{

    // Lets destroy release this object's own reference at most once, however often close or
    // destroy is called.
    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the reference held by this object; reaches 0 once destroyed and unused.
    private val callCounter = AtomicLong(1)
    public val handle: Long
    // Null only for the NoHandle constructor; otherwise its clean runs UniffiCleanAction on the
    // handle.
    public val cleanable: UniffiCleaner.Cleanable?

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers the handle with the shared cleaner; the returned Cleanable is what destroy and
        // callWithHandle invoke once the counter reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no native side: uniffiCloneHandle rejects it and
        // UniffiCleanAction skips it.
        this.handle = 0
        this.cleanable = null
    }

    // Keeps the object alive for the duration of the call and passes a cloned handle to the block.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // The counter is raised only if it still holds the value just checked, so a concurrent
        // destroy that has dropped it to 0 cannot be undone by a late increment. For example, a
        // call moves it from 1 to 2, destroy lowers it to 1, and the call's finally lowers it to 0
        // and cleans.
        do {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(c, c + 1L))
        try {
            return block(uniffiCloneHandle())
        } finally {
            // If destroy ran during the call, this decrement is the one that reaches zero, so the
            // free waits until the block has finished.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Clean up the resources owned by this object.
     */
    @Synchronized
    override fun close() {
        destroy()
    }

    override fun destroy() {
        // Only the first caller passes this check; its decrement drops the object's own reference,
        // and cleaning happens here only if no call is in flight.
        if (wasDestroyed.compareAndSet(false, true)) {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    public override fun featureNames() : List<String>
            =
        FfiConverterSequenceString.lift(
        callWithHandle {
    val uniffiRustCallStatus = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_tracelet_core_fn_method_crashmodel_feature_names(
        it, uniffiRustCallStatus)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
    value
                })
    

    
    public override fun isCrash(`features`: List<Double>, `threshold`: Double)  : Boolean =
        FfiConverterBoolean.lift(
        callWithHandle {
    val uniffiRustCallStatus = UniffiRustCallStatus()
    // The feature list and threshold are both lowered and the comparison happens natively; only
    // the native boolean result is lifted back.
    val value = UniffiLib.uniffi_tracelet_core_fn_method_crashmodel_is_crash(
        it, FfiConverterSequenceDouble.lower(`features`),FfiConverterDouble.lower(`threshold`), uniffiRustCallStatus)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
    value
                })
    

    
    public override fun predictProba(`features`: List<Double>) : Double =
    
    FfiConverterDouble.lift(
    callWithHandle {
    val uniffiRustCallStatus = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_tracelet_core_fn_method_crashmodel_predict_proba(
        it, FfiConverterSequenceDouble.lower(`features`),uniffiRustCallStatus)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
    value
})
    
    

    
    public override fun treeCount()  : kotlin.Int =
        FfiConverterInt.lift(
        callWithHandle {
    val uniffiRustCallStatus = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_tracelet_core_fn_method_crashmodel_tree_count(
        it, uniffiRustCallStatus)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
    value
                })
    

    // Each call obtains a new handle from the native side for the same object, separate from the
    // one this instance keeps.
    public fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val uniffiRustCallStatus = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_tracelet_core_fn_clone_crashmodel(handle, uniffiRustCallStatus)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
        return clonedHandle
    }
    

    public companion object {
        
        /**
         * Unlike the query methods, failures here are checked with TraceletException.ErrorHandler;
         * on success the returned handle becomes a new CrashModel.
         */
        public fun fromEncrypted(`blob`: ByteArray, `key`: ByteArray) : CrashModel {
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_tracelet_core_fn_constructor_crashmodel_from_encrypted(
        FfiConverterByteArray.lower(`blob`),
        FfiConverterByteArray.lower(`key`),
        uniffiRustCallStatus)
            uniffiCheckCallStatus(TraceletException.ErrorHandler, uniffiRustCallStatus)
            return FfiConverterTypeCrashModel.lift(value)
        }
        
        
        /**
         * Follows the same construction path as fromEncrypted, taking the model from a JSON
         * string.
         */
        public fun fromJson(`json`: kotlin.String) : CrashModel {
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_tracelet_core_fn_constructor_crashmodel_from_json(
        FfiConverterString.lower(`json`),
        uniffiRustCallStatus)
            uniffiCheckCallStatus(TraceletException.ErrorHandler, uniffiRustCallStatus)
            return FfiConverterTypeCrashModel.lift(value)
        }
        
        

    }

    // Frees the Rust object once the Kotlin object is no longer referenced.
    public class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A zero handle belongs to a NoHandle object and has nothing to free.
            if (handle == 0L) {
                return
            }
            val uniffiRustCallStatus = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_crashmodel(handle, uniffiRustCallStatus)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus)
        }
    }
    
}
