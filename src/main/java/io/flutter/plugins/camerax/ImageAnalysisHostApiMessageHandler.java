/*
 * Passes a message from a BasicMessageChannel to one of four static ImageAnalysisHostApi helpers,
 * giving each the stored api object, the raw message and the reply. The final int set at
 * construction fixes which helper a given instance calls.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel message to the ImageAnalysisHostApi handler selected by {@code type}. */
public final class ImageAnalysisHostApiMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedCameraXLibrary.ImageAnalysisHostApi api;
    public final int type;

    public ImageAnalysisHostApiMessageHandler(GeneratedCameraXLibrary.ImageAnalysisHostApi imageAnalysisHostApi, int type) {
        this.type = type;
        this.api = imageAnalysisHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int kind = this.type;
        // 0 goes to d and 1 goes to a.
        if (kind == 0) {
            GeneratedCameraXLibrary.ImageAnalysisHostApi.d(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.ImageAnalysisHostApi.a(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.ImageAnalysisHostApi.b(this.api, obj, (BasicMessageChannel.Reply) reply);
        } else {
            GeneratedCameraXLibrary.ImageAnalysisHostApi.c(this.api, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
