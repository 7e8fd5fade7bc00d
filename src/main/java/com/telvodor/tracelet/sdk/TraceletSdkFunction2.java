/*
 * Two-argument function that unboxes both arguments for its mode and forwards them, with the
 * stored TraceletSdk, to one of three static handlers. Mode 0 goes to onCoordinates, 1 to
 * onNamedValue, and any other value to onCoordinatesChanged.
 */
package com.telvodor.tracelet.sdk;

import kotlin.jvm.functions.Function2;

public final class TraceletSdkFunction2 implements Function2 {
    public final int mode;
    public final TraceletSdk sdk;

    public TraceletSdkFunction2(TraceletSdk traceletSdk, int i) {
        mode = i;
        sdk = traceletSdk;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
            case 0:
                double firstValue = ((Double) first).doubleValue();
                double secondValue = ((Double) second).doubleValue();
                return TraceletSdk.onCoordinates(sdk, firstValue, secondValue);
            case 1:
                String name = (String) first;
                // Here the second argument must be a boxed Integer, not a Double as in the other
                // two modes; a mismatch throws ClassCastException.
                int code = ((Integer) second).intValue();
                return TraceletSdk.onNamedValue(sdk, name, code);
            default:
                double firstNumber = ((Double) first).doubleValue();
                double secondNumber = ((Double) second).doubleValue();
                return TraceletSdk.onCoordinatesChanged(sdk, firstNumber, secondNumber);
        }
    }
}
