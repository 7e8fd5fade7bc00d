package concurrency

import java.util.concurrent.ExecutorService

/**
 * Two service helpers by kind. Kind 13 is the collection queue: the executor collected fixes are
 * handed to. Kind 14 is the raw-fix health gate: a fix older than the last admitted one is turned
 * away; every admitted fix runs the given action.
 */
class Context2(val kind: Int, val executor: ExecutorService? = null) {
    private var lastFixTimeMs: Long? = null

    @Synchronized
    fun admit(speed: Number?, fixTimeMs: Long, action: () -> Any?): Boolean {
        val last = lastFixTimeMs
        if (last != null && fixTimeMs < last) return false
        lastFixTimeMs = fixTimeMs
        action()
        return true
    }
}
