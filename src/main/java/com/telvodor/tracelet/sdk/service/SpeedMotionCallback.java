/*
 * Adapts a Kotlin one-argument function to LocationService's static speed handlers, which receive
 * the stored manager and the speed as a double; the kind value fixed at construction picks the
 * handler.
 */
package com.telvodor.tracelet.sdk.service;

import kotlin.jvm.functions.Function1;

import com.telvodor.tracelet.sdk.motion.SpeedMotionManager;

/**
 * Forwards a speed value to one of LocationService's speed handlers; kind selects which one.
 */
public final class SpeedMotionCallback implements Function1 {
    public final int kind;
    public final SpeedMotionManager manager;

    public SpeedMotionCallback(SpeedMotionManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        // The argument is unboxed to a Double here, so a null or non-Double input throws before
        // either handler runs.
        double value = (Double) input;
        // Kind 0 takes the moving path; every other value, not just 1, takes the stationary path.
        switch (kind) {
            case 0: return LocationService.handleMovingSpeed(manager, value);
            default: return LocationService.handleStationarySpeed(manager, value);
        }
    }
}
