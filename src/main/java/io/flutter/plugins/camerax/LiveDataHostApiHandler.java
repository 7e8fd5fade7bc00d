/*
 * Routes each BasicMessageChannel message to one of three static handle methods of
 * GeneratedCameraXLibrary.LiveDataHostApi. The method is chosen by the id fixed at construction,
 * and it receives the stored api instance, the message object and the reply.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class LiveDataHostApiHandler implements BasicMessageChannel.MessageHandler {
    public final int classId;
    public final GeneratedCameraXLibrary.LiveDataHostApi api;

    public LiveDataHostApiHandler(GeneratedCameraXLibrary.LiveDataHostApi liveDataHostApi, int id) {
        this.classId = id;
        this.api = liveDataHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.LiveDataHostApi liveDataHostApi = this.api;
        switch (id) {
            case 0:
                GeneratedCameraXLibrary.LiveDataHostApi.handleFirstMessage(liveDataHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 1:
                GeneratedCameraXLibrary.LiveDataHostApi.handleSecondMessage(liveDataHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            // Ids 0 and 1 pick the first and second handler; every other id, such as 2 or -1,
            // reaches the third handler.
            default:
                GeneratedCameraXLibrary.LiveDataHostApi.handleThirdMessage(liveDataHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
        }
    }
}
