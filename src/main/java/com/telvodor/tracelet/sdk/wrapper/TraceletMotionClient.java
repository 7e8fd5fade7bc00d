package com.telvodor.tracelet.sdk.wrapper;

import S7.l_2;

/** Abstracted motion client. */
public interface TraceletMotionClient {
    /** Whether the motion hardware/service is available on this device. */
    boolean isAvailable();

    /**
     * Callers can check isAvailable first. onStill and onMoving receive the two transition
     * directions.
     */
    void registerActivityTransitions(S7.a_2 cb,
                                     l_2 onStill,
                                     l_2 onMoving);

    void unregisterActivityTransitions();
}
