/*
 * Wraps a native sampling engine that is reached through a Long handle. The public constructor
 * builds the native object from fast and slow distances and passes the new handle to the primary
 * constructor, which registers a cleaner for it. compute converts an AdaptiveContext for the
 * native side, calls the engine with a cloned handle, and converts the reply into an
 * AdaptiveSamplingResult. callCounter starts at 1 for the owner and rises by one for each call in
 * flight. Whichever release brings it to zero, either destroy or the end of a call, frees the
 * native object.
 */
package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

open class AdaptiveSamplingEngine: Disposable, AutoCloseable, AdaptiveSamplingEngineInterface
{

    /**
     * @suppress
     */
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Once the count reaches 0 the native object is freed, and callWithHandle rejects any further
    // calls.
    private val callCounter = AtomicLong(1)

    @Suppress("UNUSED_PARAMETER")
    constructor(`withHandle`: UniffiWithHandle, `handle`: kotlin.Long) {
        this.handle = `handle`
        // The clean action captures only the handle, so it keeps no reference to this wrapper.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(`handle`))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(`noHandle`: NoHandle) {
        // Handle 0 marks an object with no native side: uniffiCloneHandle throws for it and
        // UniffiCleanAction skips it.
        this.handle = 0L
        this.cleanable = null
    }

    constructor(`fastDistance`: kotlin.Double, `slowDistance`: kotlin.Double) :
        this(UniffiWithHandle, kotlin.run {
            val status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new(
                FfiConverterDouble.lower(`fastDistance`),
                FfiConverterDouble.lower(`slowDistance`),
                status
            )
            // The status is checked before the handle is wrapped, so a failed construction throws
            // before a cleaner is registered.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newHandle
        })

    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Mark this handle as dead, preventing new calls from being passed to Rust
        if (wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Keeps the object alive while the block runs; the last release frees the Rust object.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Retries whenever another thread changes the count between get and compareAndSet. A count
        // of 0 must never be raised again, and Long.MAX_VALUE is refused so the count cannot wrap.
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            // Each call receives its own cloned native handle instead of the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            // Runs even when the block throws, so a failed call still releases its count.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun `compute`(`context`: AdaptiveContext): AdaptiveSamplingResult {
        // The native result is converted only after callWithHandle has released its count.
        return FfiConverterTypeAdaptiveSamplingResult.lift(
            callWithHandle { clonedHandle ->
                val status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute(
                    clonedHandle,
                    FfiConverterTypeAdaptiveContext.lower(`context`),
                    status
                )
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                result
            }
        )
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_tracelet_core_fn_clone_adaptivesamplingengine(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    // Frees the Rust object once it is no longer referenced.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_adaptivesamplingengine(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object

}
