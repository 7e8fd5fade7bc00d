package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the Camera2CameraControlHostApi handler selected by {@code type}. */
public final class Camera2CameraControlHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.Camera2CameraControlHostApi api;
    public final int type;

    public Camera2CameraControlHostApiMessageHandler(GeneratedCameraXLibrary.Camera2CameraControlHostApi camera2CameraControlHostApi, int type) {
        this.type = type;
        this.api = camera2CameraControlHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 picks b; any nonzero value picks a. The reply must be an BasicMessageChannel.Reply or null, or the
        // cast throws ClassCastException.
        if (this.type == 0) {
            GeneratedCameraXLibrary.Camera2CameraControlHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.Camera2CameraControlHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
