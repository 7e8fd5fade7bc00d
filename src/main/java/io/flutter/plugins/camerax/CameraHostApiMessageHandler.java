package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the CameraHostApi handler selected by {@code type}. */
public final class CameraHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.CameraHostApi api;
    public final int type;

    public CameraHostApiMessageHandler(GeneratedCameraXLibrary.CameraHostApi cameraHostApi, int type) {
        this.type = type;
        this.api = cameraHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 picks a; any nonzero value, negatives included, picks b. The reply must be an
        // BasicMessageChannel.Reply or null.
        if (this.type == 0) {
            GeneratedCameraXLibrary.CameraHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.CameraHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
