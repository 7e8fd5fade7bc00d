/*
 * Passes a message from a BasicMessageChannel to one of three PigeonApiSystemServicesManager
 * companion handlers, giving each the stored manager, the raw message and the reply. The final int
 * set at construction fixes the handler.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the SystemServicesManager companion handler selected by {@code type}. */
public final class SystemServicesManagerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PigeonApiSystemServicesManager manager;
    public final int type;

    public SystemServicesManagerMessageHandler(PigeonApiSystemServicesManager pigeonApiSystemServicesManager, int type) {
        this.type = type;
        this.manager = pigeonApiSystemServicesManager;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 picks b.
        if (kind == 0) {
            ((PigeonApiSystemServicesManager.Companion) null).b(this.manager, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 1) {
            ((PigeonApiSystemServicesManager.Companion) null).c(this.manager, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((PigeonApiSystemServicesManager.Companion) null).a(this.manager, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
