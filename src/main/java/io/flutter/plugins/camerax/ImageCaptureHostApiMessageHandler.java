/*
 * Passes a message from a BasicMessageChannel to one of four static ImageCaptureHostApi helpers,
 * giving each the stored api object, the raw message and the reply. The final int set at
 * construction fixes which helper a given instance calls.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the ImageCaptureHostApi handler selected by {@code type}. */
public final class ImageCaptureHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedCameraXLibrary.ImageCaptureHostApi api;
    public final int type;

    public ImageCaptureHostApiMessageHandler(GeneratedCameraXLibrary.ImageCaptureHostApi imageCaptureHostApi, int type) {
        this.type = type;
        this.api = imageCaptureHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 goes to b and 1 goes to a.
        if (kind == 0) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.ImageCaptureHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
