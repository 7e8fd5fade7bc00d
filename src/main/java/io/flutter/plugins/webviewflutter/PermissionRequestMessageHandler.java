package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes a channel message to the permission request handler selected by index.
public final class PermissionRequestMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Only 0 selects a; every other value, negatives included, selects b.
     */
    public final int index;
    public final PigeonApiPermissionRequest api;

    public PermissionRequestMessageHandler(PigeonApiPermissionRequest pigeonApiPermissionRequest, int index) {
        this.index = index;
        this.api = pigeonApiPermissionRequest;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int index = this.index;
        PigeonApiPermissionRequest pigeonApiPermissionRequest = this.api;
        // reply must be an BasicMessageChannel.Reply, or the cast throws before either handler runs.
        switch (index) {
            case 0:
                ((PigeonApiPermissionRequest.Companion) null).a(pigeonApiPermissionRequest, message, (BasicMessageChannel.Reply) reply);
                return;
            default:
                ((PigeonApiPermissionRequest.Companion) null).b(pigeonApiPermissionRequest, message, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
