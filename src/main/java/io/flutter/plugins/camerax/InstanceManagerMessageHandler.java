package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the instance manager companion handler selected by {@code type}. */
public final class InstanceManagerMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final CameraXLibraryPigeonInstanceManager manager;
    public final int type;

    public InstanceManagerMessageHandler(CameraXLibraryPigeonInstanceManager cameraXLibraryPigeonInstanceManager, int type) {
        this.type = type;
        this.manager = cameraXLibraryPigeonInstanceManager;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 picks b; any nonzero value, negatives included, picks a. The reply must be an
        // BasicMessageChannel.Reply or null, or the cast throws ClassCastException.
        if (this.type != 0) {
            ((CameraXLibraryPigeonInstanceManagerApi.Companion) null).a(this.manager, obj, (BasicMessageChannel.Reply) reply);
        } else {
            ((CameraXLibraryPigeonInstanceManagerApi.Companion) null).b(this.manager, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
