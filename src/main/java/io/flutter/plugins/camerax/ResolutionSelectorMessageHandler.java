package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the ResolutionSelector companion handler selected by {@code type}. */
public final class ResolutionSelectorMessageHandler implements BasicMessageChannel.MessageHandler {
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
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 picks a; any nonzero type, negatives included, picks b. The reply must be an
        // BasicMessageChannel.Reply or null, or the cast throws ClassCastException.
        if (this.type != 0) {
            ((PigeonApiResolutionSelector.Companion) null).b(this.selector, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((PigeonApiResolutionSelector.Companion) null).a(this.selector, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
