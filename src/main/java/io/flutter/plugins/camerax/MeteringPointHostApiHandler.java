package io.flutter.plugins.camerax;

import channel.MessageHandler;
import channel.Reply;
import replies.ApiReply;

/**
 * One fixed id picks one of two static handlers for every message this instance receives.
 */
public final class MeteringPointHostApiHandler implements MessageHandler {
    public final int classId;
    public final GeneratedCameraXLibrary.MeteringPointHostApi api;

    public MeteringPointHostApiHandler(GeneratedCameraXLibrary.MeteringPointHostApi meteringPointHostApi, int id) {
        this.classId = id;
        this.api = meteringPointHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.MeteringPointHostApi meteringPointHostApi = this.api;
        // Any id other than 0 selects the second handler.
        switch (id) {
            case 0:
                // The reply must be an ApiReply, or this cast throws before the handler runs.
                GeneratedCameraXLibrary.MeteringPointHostApi.handleFirstMessage(meteringPointHostApi, obj, (ApiReply) reply);
                break;
            default:
                GeneratedCameraXLibrary.MeteringPointHostApi.handleSecondMessage(meteringPointHostApi, obj, (ApiReply) reply);
                break;
        }
    }
}
