package com.telvodor.tracelet.sdk.wrapper

/**
 * SDK-neutral cancellation token source.
 */
class TraceletCancellationTokenSource {

    private var cancelListener: (() -> Unit)? = null
    private var cancelled = false

    /**
     * Cancellation token of this source.
     */
    val token: TraceletCancellationToken =
        object : TraceletCancellationToken {
            override fun isCancelled(): Boolean = this@TraceletCancellationTokenSource.isCancelled()

            // Only one listener is kept, and a later one replaces it. If already cancelled, it
            // runs at once.
            override fun onCanceled(listener: () -> Unit) {
                cancelListener = listener
                if (isCancelled()) listener.invoke()
            }

            // Every call runs the current listener again.
            override fun cancel() {
                cancelled = true
                cancelListener?.invoke()
            }
        }

    /** Cancel the token source. */
    fun cancel() {
        token.cancel()
    }

    /** Whether this token source has been cancelled. */
    fun isCancelled(): Boolean = cancelled
}
