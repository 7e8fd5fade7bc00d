/*
 * Declares an impact detector: onImpactWindow takes one window of readings with context,
 * corroborate calls add supporting evidence by timestamp, and pending events are checked,
 * confirmed or cancelled by id and time.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface ImpactDetectorInterface {

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }

    boolean cancel(long eventId);

    List<ImpactEvent> checkConfirmations(long nowMs);

    ImpactEvent confirm(long eventId, long wallClockTimestampMs);

    boolean corroborateBarometric(double pressureDelta, long timestampMs);

    boolean corroborateDv(double dvMs, long timestampMs);

    /**
     * Eleven positional parameters; latitude precedes longitude here, and the several adjacent
     * doubles make order mistakes easy.
     */
    ImpactEvent onImpactWindow(double gForce, double peakLateralG, double peakVerticalG, boolean screenOn, boolean isCharging, boolean hasGpsFix, double speedMs, double headingDeg, long timestampMs, double latitude, double longitude);

    int pendingCount();

    void reset();
}
