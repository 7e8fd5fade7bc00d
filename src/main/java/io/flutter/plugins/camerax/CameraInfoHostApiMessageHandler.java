/*
 * Passes a message from a BasicMessageChannel to one of four static CameraInfoHostApi helpers,
 * giving each the stored api object, the raw message and the reply. The final int set at
 * construction fixes which helper a given instance calls.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the CameraInfoHostApi handler selected by {@code type}. */
public final class CameraInfoHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedCameraXLibrary.CameraInfoHostApi api;
    public final int type;

    public CameraInfoHostApiMessageHandler(GeneratedCameraXLibrary.CameraInfoHostApi cameraInfoHostApi, int type) {
        this.type = type;
        this.api = cameraInfoHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 picks a and 1 picks b.
        if (kind == 0) {
            GeneratedCameraXLibrary.CameraInfoHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.CameraInfoHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.CameraInfoHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.CameraInfoHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
