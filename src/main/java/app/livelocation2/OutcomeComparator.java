package app.livelocation2;

import java.util.Comparator;

/**
 * The sort key follows order. 0 sorts points by ascending sequence, 1 and 2 sort fences by
 * ascending generation, and any other value descends.
 */
public final class OutcomeComparator implements Comparator {

    public final int order;

    public OutcomeComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {

        switch (this.order) {
            case 0:
                return R.p_2.f(((QueuedLocationPoint) a).sequence, ((QueuedLocationPoint) b).sequence);

            case 1:
                return R.p_2.f(((TerminalFence) a).generation, ((TerminalFence) b).generation);

            case 2:
                return R.p_2.f(((TerminalFence) a).generation, ((TerminalFence) b).generation);

            default:
                // Descending by generation.
                return R.p_2.f(((TerminalFence) b).generation, ((TerminalFence) a).generation);
        }
    }
}
