/*
 * Passes a message from a BasicMessageChannel to one of five static CameraControlHostApi helpers,
 * giving each the stored api object, the raw message and the reply. The helper is chosen by the
 * final int set in the constructor, so one instance always reaches the same helper.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the CameraControlHostApi handler selected by {@code type}. */
public final class CameraControlHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedCameraXLibrary.CameraControlHostApi api;
    public final int type;

    public CameraControlHostApiMessageHandler(GeneratedCameraXLibrary.CameraControlHostApi cameraControlHostApi, int type) {
        this.type = type;
        this.api = cameraControlHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 reaches e, 1 reaches b and 2 reaches a.
        if (kind == 0) {
            GeneratedCameraXLibrary.CameraControlHostApi.e(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.CameraControlHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 2) {
            GeneratedCameraXLibrary.CameraControlHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 3) {
            GeneratedCameraXLibrary.CameraControlHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.CameraControlHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
