/*
 * Immutable one-flag verdict on whether collector progress has stalled. Equality, hashing and the
 * text form depend only on that flag.
 */
package app.livelocation2;

public final class CollectorProgressDecision {

    /**
     * This is the only state, so any two verdicts with the same flag are interchangeable.
     */
    public final boolean stalled;

    public CollectorProgressDecision(boolean stalled) {
        super();
        this.stalled = stalled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CollectorProgressDecision)) {
            return false;
        } else {
            return this.stalled == ((CollectorProgressDecision) other).stalled;
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.stalled);
    }

    @Override
    public String toString() {
        return "LiveLocationV2CollectorProgressDecision(stalled=" + this.stalled + ')';
    }
}
