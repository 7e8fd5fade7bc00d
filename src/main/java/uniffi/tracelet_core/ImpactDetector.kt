/*
 * Wraps a native impact detector that is reached through a long handle. Each method lowers its
 * Kotlin arguments, then calls a native function with a cloned handle and a status record. It
 * checks that status and lifts the result back into Kotlin types. A shared call counter keeps the
 * native object alive while any call is running. The object is freed only after destroy or close
 * has run and the last running call has finished.
 */
package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

/**
 * Native impact detector.
 *
 * Feed it sensor data via `onImpactWindow()` and collect the events it returns.
 */

open class ImpactDetector: Disposable, AutoCloseable,
    ImpactDetectorInterface
{

    // Builds the native detector from an optional config. It then passes the new handle to the
    // handle constructor, which registers the handle for freeing.
    constructor(`config`: ImpactConfig?) :
        this(UniffiWithHandle, 
    UniffiRustCallStatus().let { status ->
    val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_impactdetector_new(
        FfiConverterOptionalTypeImpactConfig.lower(`config`), status)
    // The status is checked before newHandle is returned, so a failed native construction is dealt
    // with before the handle is registered.
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    newHandle
})

    // Instance without a native handle; nothing is freed for it.
    constructor(noHandle: NoHandle) {
        // A handle of 0 is the marker that uniffiCloneHandle rejects and UniffiCleanAction skips.
        this.handle = 0L
        // With no cleanable, the clean calls in destroy and callWithHandle do nothing.
        this.cleanable = null
    }

    val handle: Long 
    // Runs UniffiCleanAction for this handle when the call counter reaches zero.
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the wrapper's own reference. Each running callWithHandle adds 1 and destroy
    // removes the initial 1, so 0 means the object is destroyed.
    private val callCounter: AtomicLong = AtomicLong(1L)


    // Bumps the counter for the length of one native call, runs block with a cloned handle, and
    // returns block's result.
    internal fun<R> callWithHandle(block: (handle: Long) -> R): R {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            } else if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            } else {
                // If another thread changed the counter after get, the CAS fails and the loop
                // rereads it. For example, two threads both read 1, one sets 2, and the other
                // retries and sets 3.
                if (this.callCounter.compareAndSet(c, c + 1L)) {
                    try {
                        return block(uniffiCloneHandle())
                    } finally {
                        // The decrement runs even when block throws. If destroy ran during the
                        // call, the count goes 1→2 on entry, destroy makes it 1, and this
                        // decrement makes it 0 and frees the native object.
                        if (this.callCounter.decrementAndGet() == 0L) this.cleanable?.clean()
                    }
                }
            }
        }
    }

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the raw handle, not this, so it does not keep the wrapper
        // reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Cancel a pending event.
     */ override fun `cancel`(`id`: kotlin.Long): kotlin.Boolean =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_cancel(
        it, FfiConverterLong.lower(`id`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    // Each method follows the same order: lower the arguments, call native code, check the status,
    // then lift the result.
    FfiConverterBoolean.lift(result)
}
    
    /**
     * Check confirmation timers and return the events that are due.
     */ override fun `checkConfirmations`(`nowMs`: kotlin.Long): List<ImpactEvent> =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_check_confirmations(
        it, FfiConverterLong.lower(`nowMs`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    // Lifts the native buffer into a Kotlin list of due events.
    FfiConverterSequenceTypeImpactEvent.lift(result)
}
    
    // Delegates to destroy, whose compareAndSet already limits the decrement to one call.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Manually confirm a pending event.
     */ override fun `confirm`(`id`: kotlin.Long, `nowMs`: kotlin.Long): ImpactEvent? =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_confirm(
        it, FfiConverterLong.lower(`id`),
        FfiConverterLong.lower(`nowMs`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    // Yields null when the native side returns no event for this id.
    FfiConverterOptionalTypeImpactEvent.lift(result)
}
    
    /**
     * Feed barometric pressure corroboration from a barometer update.
     *
     * Returns true if pressure confirms the event.
     */ override fun `corroborateBarometric`(`pressureHpa`: kotlin.Double, `timestampMs`: kotlin.Long): kotlin.Boolean =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_corroborate_barometric(
        it, FfiConverterDouble.lower(`pressureHpa`),
        FfiConverterLong.lower(`timestampMs`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    FfiConverterBoolean.lift(result)
}
    
    /**
     * Corroborate a recent impact with a delta-v reading.
     */ override fun `corroborateDv`(`deltaV`: kotlin.Double, `timestampMs`: kotlin.Long): kotlin.Boolean =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_corroborate_dv(
        it, FfiConverterDouble.lower(`deltaV`),
        FfiConverterLong.lower(`timestampMs`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    FfiConverterBoolean.lift(result)
}
    
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is running; otherwise the last callWithHandle to
                // finish does the clean.
                cleanable?.clean()
            }
        }
    }

    /**
     * Feed the detector with one sensor window of data.
     *
     * Returns a newly detected impact event, or null.
     */ override fun `onImpactWindow`(`accelMagnitude`: kotlin.Double, `accelVerticalG`: kotlin.Double, `accelHorizontalG`: kotlin.Double, `hasGps`: kotlin.Boolean, `hasBarometer`: kotlin.Boolean, `isStationary`: kotlin.Boolean, `gpsSpeedKmh`: kotlin.Double, `gyroMagnitude`: kotlin.Double, `nowMs`: kotlin.Long, `pressureHpa`: kotlin.Double, `altitudeM`: kotlin.Double): ImpactEvent? =
        callWithHandle {
    val status = UniffiRustCallStatus()
    // The eleven values must be lowered in the native function's parameter order, between the
    // handle and the status.
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_on_impact_window(
        it, FfiConverterDouble.lower(`accelMagnitude`),
        FfiConverterDouble.lower(`accelVerticalG`), FfiConverterDouble.lower(`accelHorizontalG`),
        FfiConverterBoolean.lower(`hasGps`), FfiConverterBoolean.lower(`hasBarometer`), FfiConverterBoolean.lower(`isStationary`),
        FfiConverterDouble.lower(`gpsSpeedKmh`), FfiConverterDouble.lower(`gyroMagnitude`),
        FfiConverterLong.lower(`nowMs`), FfiConverterDouble.lower(`pressureHpa`),
        FfiConverterDouble.lower(`altitudeM`), status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    FfiConverterOptionalTypeImpactEvent.lift(result)
}
    

    

    /**
     * Get the number of pending events.
     */ override fun `pendingCount`(): kotlin.Int =
        callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_pending_count(
        it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    // Lifts the native count into a Kotlin Int.
    FfiConverterInt.lift(result)
}
    
    /**
     * Reset all state.
     */ override fun `reset`() =
        callWithHandle {
    val status = UniffiRustCallStatus()
    // Nothing is returned, so only the status needs checking.
    UniffiLib.uniffi_tracelet_core_fn_method_impactdetector_reset(
        it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    





            

    



    // Asks native code for a second handle to the same object, so a call can use its own handle
    // alongside the wrapper's.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // The clone is made from the wrapper's handle, which stays owned by this object until
        // UniffiCleanAction frees it.
        val clonedHandle = UniffiLib.uniffi_tracelet_core_fn_clone_impactdetector(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Frees the native detector for one handle when run by the cleanable.
    internal class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Object created with `NoHandle`, there's nothing to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_impactdetector(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
