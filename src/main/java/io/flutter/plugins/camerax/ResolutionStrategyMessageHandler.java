package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the ResolutionStrategy companion handler selected by {@code type}. */
public final class ResolutionStrategyMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final PigeonApiResolutionStrategy strategy;
    public final int type;

    public ResolutionStrategyMessageHandler(PigeonApiResolutionStrategy pigeonApiResolutionStrategy, int type) {
        this.type = type;
        this.strategy = pigeonApiResolutionStrategy;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 picks a, 1 picks d and 2 picks b; every other value, negatives included, falls through
        // to c. The reply must be an h5.b_2 or null.
        int kind = this.type;
        if (kind == 0) {
            ((PigeonApiResolutionStrategy.Companion) null).a(this.strategy, obj, (h5.b_2) reply);
        } else if (kind == 1) {
            ((PigeonApiResolutionStrategy.Companion) null).d(this.strategy, obj, (h5.b_2) reply);
        } else if (kind == 2) {
            ((PigeonApiResolutionStrategy.Companion) null).b(this.strategy, obj, (h5.b_2) reply);
        } else {
            ((PigeonApiResolutionStrategy.Companion) null).c(this.strategy, obj, (h5.b_2) reply);
        }
    }
}
