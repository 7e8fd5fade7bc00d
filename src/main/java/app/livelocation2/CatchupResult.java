/*
 * Immutable value holder that pairs the number of points a catch-up attempt tried with the list of
 * per-point outcomes. Equality, hashing and the text form are all built from both fields.
 */
package app.livelocation2;

import java.util.ArrayList;

public final class CatchupResult {

    public final ArrayList outcomes;

    public final int pointsAttempted;

    public CatchupResult(int pointsAttempted, ArrayList outcomes) {
        super();
        this.outcomes = outcomes;
        this.pointsAttempted = pointsAttempted;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof CatchupResult)) {
            return false;
        } else {
            CatchupResult result = (CatchupResult) other;
            // Two results are equal only when their outcome lists are equal element by element and
            // their attempt counts match.
            if (this.outcomes.equals(result.outcomes) && this.pointsAttempted == result.pointsAttempted) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the two fields as pointsAttempted plus 31 times the list hash, so results that
        // are equal under equals always hash alike.
        return Integer.hashCode(this.pointsAttempted) + this.outcomes.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "LiveLocationV2CatchupResult(outcomes=" + this.outcomes + ", pointsAttempted=" + this.pointsAttempted + ')';
    }
}
