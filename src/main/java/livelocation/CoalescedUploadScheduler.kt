package livelocation

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Coalesces upload wakeups: at most one run is pending; an immediate request runs now even when
 * a delayed run is pending.
 */
class CoalescedUploadScheduler(
    private val executor: ScheduledExecutorService,
    private val worker: () -> Unit,
) {
    private var pending: ScheduledFuture<*>? = null

    /** Says whether a new run was scheduled. */
    @Synchronized
    fun schedule(delayMs: Long, immediate: Boolean): Boolean {
        val current = pending
        if (current != null && !current.isDone) {
            if (!immediate) return false
            current.cancel(false)
        }
        pending = executor.schedule({ worker() }, if (immediate) 0L else delayMs, TimeUnit.MILLISECONDS)
        return true
    }
}
