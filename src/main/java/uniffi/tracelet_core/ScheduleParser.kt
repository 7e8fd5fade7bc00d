package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

/**
 * A native ScheduleParser, reached through its handle. FfiConverterTypeScheduleParser wraps the handles the library
 * hands back and passes clones of it; the native object is freed on destroy(), close() or once
 * this wrapper is unreachable.
 */
open class ScheduleParser: Disposable, AutoCloseable
{
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // 1 for the owner's reference plus one for each call in flight; at 0 the native object is freed.
    private val callCounter = AtomicLong(1)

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

    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_tracelet_core_fn_clone_scheduleparser(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    // Frees the native object once it is no longer referenced.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_scheduleparser(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
