package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the ResolutionSelector companion handler selected by {@code type}. */
public final class ResolutionSelectorMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final PigeonApiResolutionSelector selector;
    public final int type;

    public ResolutionSelectorMessageHandler(PigeonApiResolutionSelector pigeonApiResolutionSelector, int type) {
        this.type = type;
        this.selector = pigeonApiResolutionSelector;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // Only 0 picks a; any nonzero type, negatives included, picks b. The reply must be an
        // h5.b_2 or null, or the cast throws ClassCastException.
        if (this.type != 0) {
            ((PigeonApiResolutionSelector.Companion) null).b(this.selector, obj, (h5.b_2) reply);
        } else {
            ((PigeonApiResolutionSelector.Companion) null).a(this.selector, obj, (h5.b_2) reply);
        }
    }
}
