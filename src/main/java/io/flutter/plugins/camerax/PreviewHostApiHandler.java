/*
 * Serves BasicMessageChannel messages for GeneratedCameraXLibrary.PreviewHostApi by handing each
 * one, with the stored api instance and the reply, to one of six static handle methods. The
 * handler is picked by the id fixed in the constructor, so each instance keeps the same route for
 * its whole life. The message object is passed through without being read here.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PreviewHostApiHandler implements BasicMessageChannel.MessageHandler {
    public final int classId;
    public final GeneratedCameraXLibrary.PreviewHostApi api;

    public PreviewHostApiHandler(GeneratedCameraXLibrary.PreviewHostApi previewHostApi, int id) {
        this.classId = id;
        this.api = previewHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.PreviewHostApi previewHostApi = this.api;
        // Ids 0 to 4 map one to one onto the first five handlers.
        switch (id) {
            case 0:
                // Any BasicMessageChannel.Reply that is not an BasicMessageChannel.Reply throws ClassCastException here.
                GeneratedCameraXLibrary.PreviewHostApi.handleFirstMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 1:
                GeneratedCameraXLibrary.PreviewHostApi.handleSecondMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 2:
                GeneratedCameraXLibrary.PreviewHostApi.handleThirdMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 3:
                GeneratedCameraXLibrary.PreviewHostApi.handleFourthMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 4:
                GeneratedCameraXLibrary.PreviewHostApi.handleFifthMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            // Ids 5 and above, and negative ids, all reach the sixth handler; for example, id 9
            // behaves like id 5.
            default:
                GeneratedCameraXLibrary.PreviewHostApi.handleSixthMessage(previewHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
        }
    }
}
