/*
 * Passes a message from a BasicMessageChannel to one of four static Camera2CameraInfoHostApi
 * helpers, giving each the stored api object, the raw message and the reply. Both fields are final
 * and set once in the constructor, so each instance always sends to the same helper.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the Camera2CameraInfoHostApi handler selected by {@code type}. */
public final class Camera2CameraInfoHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedCameraXLibrary.Camera2CameraInfoHostApi api;
    public final int type;

    public Camera2CameraInfoHostApiMessageHandler(GeneratedCameraXLibrary.Camera2CameraInfoHostApi camera2CameraInfoHostApi, int type) {
        this.type = type;
        this.api = camera2CameraInfoHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 goes to b and 1 goes to d.
        if (kind == 0) {
            GeneratedCameraXLibrary.Camera2CameraInfoHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.Camera2CameraInfoHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.Camera2CameraInfoHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.Camera2CameraInfoHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
