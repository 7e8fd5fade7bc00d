package com.telvodor.tracelet.sdk.wrapper;

import kotlin.jvm.functions.Function1;

/** Abstracted motion client. */
public interface TraceletMotionClient {
    /** Whether the motion hardware/service is available on this device. */
    boolean isAvailable();

    /**
     * Callers can check isAvailable first. onStill and onMoving receive the two transition
     * directions.
     */
    void registerActivityTransitions(kotlin.jvm.functions.Function0 cb,
                                     Function1 onStill,
                                     Function1 onMoving);

    void unregisterActivityTransitions();
}
