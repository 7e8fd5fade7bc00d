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

    /** A new parser. */
    constructor() : this(UniffiWithHandle, kotlin.run {
        val status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_scheduleparser_new(status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        newHandle
    })

    /** Whether [nowMillis] falls in a window of [schedule], in local time [utcOffsetMinutes] east of UTC. */
    fun isWithinSchedule(schedule: List<String>, nowMillis: Long, utcOffsetMinutes: Int): Boolean =
        FfiConverterBoolean.lift(callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_tracelet_core_fn_method_scheduleparser_is_within_schedule(
                it, FfiConverterSequenceString.lower(schedule), nowMillis, utcOffsetMinutes, status)
            uniffiCheckCallStatus(TraceletException, status)
            value
        })

    /** The next start and stop of a window of [schedule] after [nowMillis]. */
    fun calculateNextAlarms(schedule: List<String>, nowMillis: Long, utcOffsetMinutes: Int): ScheduleAlarms =
        FfiConverterTypeScheduleAlarms.lift(callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_tracelet_core_fn_method_scheduleparser_calculate_next_alarms(
                it, FfiConverterSequenceString.lower(schedule), nowMillis, utcOffsetMinutes, status)
            uniffiCheckCallStatus(TraceletException, status)
            value
        })

    // Holds the object alive for the call; the last call to end after destroy frees it.
    private inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        do {
            val c = callCounter.get()
            check(c != 0L) { "ScheduleParser object has already been destroyed" }
        } while (!callCounter.compareAndSet(c, c + 1L))
        try {
            return block(uniffiCloneHandle())
        } finally {
            if (callCounter.decrementAndGet() == 0L) cleanable?.clean()
        }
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
