package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the ResolutionStrategy companion handler selected by {@code type}. */
public final class ResolutionStrategyMessageHandler implements BasicMessageChannel.MessageHandler {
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
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // 0 picks a, 1 picks d and 2 picks b; every other value, negatives included, falls through
        // to c. The reply must be an BasicMessageChannel.Reply or null.
        int kind = this.type;
        if (kind == 0) {
            ((PigeonApiResolutionStrategy.Companion) null).a(this.strategy, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            ((PigeonApiResolutionStrategy.Companion) null).d(this.strategy, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 2) {
            ((PigeonApiResolutionStrategy.Companion) null).b(this.strategy, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((PigeonApiResolutionStrategy.Companion) null).c(this.strategy, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
