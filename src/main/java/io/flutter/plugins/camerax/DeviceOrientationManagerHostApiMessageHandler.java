package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the DeviceOrientationManagerHostApi handler selected by {@code type}. */
public final class DeviceOrientationManagerHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.DeviceOrientationManagerHostApi api;
    public final int type;

    public DeviceOrientationManagerHostApiMessageHandler(GeneratedCameraXLibrary.DeviceOrientationManagerHostApi deviceOrientationManagerHostApi, int type) {
        this.type = type;
        this.api = deviceOrientationManagerHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // 0 picks d and 1 picks b. The last test is kind != 2, so exactly 2 reaches c, and every
        // other value, 3 or negative, reaches a. The reply must be an BasicMessageChannel.Reply or null.
        int kind = this.type;
        if (kind == 0) {
            GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
