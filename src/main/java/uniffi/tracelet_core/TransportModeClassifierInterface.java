/*
 * Declares a classifier that takes an AccelWindow with speed and time and returns a ModeResult,
 * plus current-mode and reset calls.
 */
package uniffi.tracelet_core;

public interface TransportModeClassifierInterface {

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }

    ModeResult classify(AccelWindow window, double speedMs, long timestampMs);

    TransportMode currentMode();

    void reset();
}
