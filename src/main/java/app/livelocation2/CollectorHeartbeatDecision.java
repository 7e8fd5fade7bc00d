/*
 * Immutable one-flag decision telling the caller whether a raw-fix stall should be latched.
 * Equality, hashing and the text form all come from that flag.
 */
package app.livelocation2;

public final class CollectorHeartbeatDecision {

    /**
     * This is the only state, so two decisions are equal exactly when this flag matches.
     */
    public final boolean shouldLatchRawFixStall;

    public CollectorHeartbeatDecision(boolean shouldLatchRawFixStall) {
        super();
        this.shouldLatchRawFixStall = shouldLatchRawFixStall;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CollectorHeartbeatDecision)) {
            return false;
        } else {
            return this.shouldLatchRawFixStall == ((CollectorHeartbeatDecision) other).shouldLatchRawFixStall;
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.shouldLatchRawFixStall);
    }

    @Override
    public String toString() {
        return "LiveLocationV2CollectorHeartbeatDecision(shouldLatchRawFixStall=" + this.shouldLatchRawFixStall + ')';
    }
}
