/*
 * Dispatches BasicMessageChannel messages to GeneratedCameraXLibrary.ProcessCameraProviderHostApi
 * through six static handle methods. The id supplied with the api instance at construction picks
 * the method once, and it never changes afterwards. onMessage reads both fields into locals and
 * forwards the message and reply without inspecting them.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ProcessCameraProviderHostApiHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Set only in the constructor, this id is the sole input that decides which handle method a
     * message reaches.
     */
    public final int classId;
    public final GeneratedCameraXLibrary.ProcessCameraProviderHostApi api;

    public ProcessCameraProviderHostApiHandler(GeneratedCameraXLibrary.ProcessCameraProviderHostApi processCameraProviderHostApi, int id) {
        this.classId = id;
        this.api = processCameraProviderHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.ProcessCameraProviderHostApi processCameraProviderHostApi = this.api;
        switch (id) {
            case 0:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleFirstMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 1:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleSecondMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 2:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleThirdMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 3:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleFourthMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            case 4:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleFifthMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            // Negative ids and ids of 5 or more all take this branch, so id 5 and id 42 call the
            // same sixth handler.
            default:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.handleSixthMessage(processCameraProviderHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
        }
    }
}
