package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the CameraSelectorHostApi handler selected by {@code type}. */
public final class CameraSelectorHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.CameraSelectorHostApi api;
    public final int type;

    public CameraSelectorHostApiMessageHandler(GeneratedCameraXLibrary.CameraSelectorHostApi cameraSelectorHostApi, int type) {
        this.type = type;
        this.api = cameraSelectorHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 picks a; any nonzero value, negatives included, picks b. The reply must be an
        // BasicMessageChannel.Reply or null, or the cast throws ClassCastException.
        if (this.type != 0) {
            GeneratedCameraXLibrary.CameraSelectorHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.CameraSelectorHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
