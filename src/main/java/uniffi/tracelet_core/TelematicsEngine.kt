package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

/**
 * A native TelematicsEngine, reached through its handle. FfiConverterTypeTelematicsEngine wraps the handles the library
 * hands back and passes clones of it; the native object is freed on destroy(), close() or once
 * this wrapper is unreachable.
 */
open class TelematicsEngine: Disposable, AutoCloseable, TelematicsEngineInterface
{
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // 1 for the owner's reference plus one for each call in flight; at 0 the native object is freed.
    private val callCounter = AtomicLong(1)

    constructor(`config`: TelematicsConfig) :
        this(UniffiWithHandle, UniffiRustCallStatus().let { status ->
            val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_telematicsengine_new(
                FfiConverterTypeTelematicsConfig.lower(`config`), status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newHandle
        })

    @Suppress("UNUSED_PARAMETER")
    constructor(`withHandle`: UniffiWithHandle, `handle`: kotlin.Long) {
        this.handle = `handle`
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(`handle`))
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        if (wasDestroyed.compareAndSet(false, true)) {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Keeps the object alive while the block runs; the last release frees the native object.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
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
            return block(this.uniffiCloneHandle())
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun `currentScore`(): kotlin.Double =
        FfiConverterDouble.lift(callWithHandle {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_telematicsengine_current_score(it, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        })

    // Taken in TelematicsEngineInterface's order, lowered in the library's: latitude, longitude, speed, heading, timestamp.
    override fun `processFix`(`heading`: kotlin.Double, `latitude`: kotlin.Double, `speed`: kotlin.Double, `longitude`: kotlin.Double, `timestampMs`: kotlin.Long): List<DrivingEvent> =
        FfiConverterSequenceTypeDrivingEvent.lift(callWithHandle {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_telematicsengine_process_fix(
                it,
                FfiConverterDouble.lower(`latitude`),
                FfiConverterDouble.lower(`longitude`),
                FfiConverterDouble.lower(`speed`),
                FfiConverterDouble.lower(`heading`),
                FfiConverterLong.lower(`timestampMs`),
                status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        })

    override fun `reset`() =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_telematicsengine_reset(it, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_tracelet_core_fn_clone_telematicsengine(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    // Frees the native object once it is no longer referenced.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_telematicsengine(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
