/*
 * Declares a telematics engine fed one fix at a time, returning driving events per fix, with a
 * current score and a reset.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface TelematicsEngineInterface {

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }

    double currentScore();

    /**
     * Order is heading, latitude, speed, longitude, timestamp, so the coordinates are not
     * adjacent.
     */
    List<DrivingEvent> processFix(double heading, double latitude, double speedMps, double longitude, long timestampMs);

    void reset();
}
