package com.telvodor.tracelet.sdk.motion;

import kotlin.jvm.functions.Function1;

// Forwards a failure to one of MotionDetector's failure handlers; kind selects which one.
public final class MotionErrorHandler implements Function1 {
    public final int kind;
    public final MotionDetector detector;

    public MotionErrorHandler(MotionDetector detector, int kind) {
        this.detector = detector;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object e) {
        // Only kind 0 reaches the register handler; any other value goes to unregister. A
        // non-Exception argument throws ClassCastException.
        switch (kind) {
            case 0: return MotionDetector.onRegisterFailure(detector, (Exception) e);
            default: return MotionDetector.onUnregisterFailure(detector, (Exception) e);
        }
    }
}
