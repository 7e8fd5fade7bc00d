package com.telvodor.tracelet.sdk.wrapper;

/**
 * Cancellation token for location requests.
 */
public interface TraceletCancellationToken {
    /** Whether {@link #cancel()} has been invoked. */
    boolean isCancelled();

    /** Register a listener invoked when {@link #cancel()} fires. */
    void onCanceled(kotlin.jvm.functions.Function0<kotlin.Unit> listener);

    /** Signal cancellation to all registered listeners. */
    void cancel();
}
