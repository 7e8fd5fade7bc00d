/*
 * Adapts GeneratedCameraXLibrary.ImageProxyHostApi to a BasicMessageChannel.MessageHandler. On
 * every incoming message, the id given at construction picks which of two static handle methods
 * receives the stored api, the message object and the reply.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ImageProxyHostApiHandler implements BasicMessageChannel.MessageHandler {
    public final int classId;
    public final GeneratedCameraXLibrary.ImageProxyHostApi api;

    public ImageProxyHostApiHandler(GeneratedCameraXLibrary.ImageProxyHostApi imageProxyHostApi, int id) {
        this.classId = id;
        this.api = imageProxyHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.ImageProxyHostApi imageProxyHostApi = this.api;
        switch (id) {
            case 0:
                GeneratedCameraXLibrary.ImageProxyHostApi.handleFirstMessage(imageProxyHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            // Id 0 selects the first handler; any other id, negative ones included, goes to the
            // second handler.
            default:
                GeneratedCameraXLibrary.ImageProxyHostApi.handleSecondMessage(imageProxyHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
        }
    }
}
