/*
 * Comparator whose ordering is fixed at construction. It sorts either queued points by sequence or
 * terminal fences by generation.
 */
package app.livelocation2;

import java.util.Comparator;

public final class OutcomeComparator implements Comparator {

    public final int order;

    public OutcomeComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {

        // Order 0 sorts QueuedLocationPoint by ascending sequence, orders 1 and 2 sort
        // LiveLocationV2TerminalFence by ascending generation, and any other value sorts fences
        // descending. Integer.compare avoids overflow from subtraction. The objects must match the
        // chosen order, or the cast throws.
        switch (this.order) {
            case 0:
                return Integer.compare(((QueuedLocationPoint) a).getSequence(), ((QueuedLocationPoint) b).getSequence());

            case 1:
                return Integer.compare(((LiveLocationV2TerminalFence) a).getGeneration(), ((LiveLocationV2TerminalFence) b).getGeneration());

            case 2:
                return Integer.compare(((LiveLocationV2TerminalFence) a).getGeneration(), ((LiveLocationV2TerminalFence) b).getGeneration());

            default:
                // Descending by generation.
                return Integer.compare(((LiveLocationV2TerminalFence) b).getGeneration(), ((LiveLocationV2TerminalFence) a).getGeneration());
        }
    }
}
