/*
 * Wraps a GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply as a BasicMessageChannel.Reply.
 * When the channel delivers a reply object, the id chosen at construction decides which of two
 * static reply handlers receives the wrapped reply and that object.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PendingRecordingFlutterApiReply implements BasicMessageChannel.Reply {
    public final int classId;
    public final GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply pendingReply;

    public PendingRecordingFlutterApiReply(GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply reply, int id) {
        this.classId = id;
        this.pendingReply = reply;
    }

    @Override // channel.Reply
    public final void reply(Object obj) {
        int id = this.classId;
        GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply reply = this.pendingReply;
        switch (id) {
            case 0:
                GeneratedCameraXLibrary.PendingRecordingFlutterApi.handleFirstReply(reply, obj);
                break;
            // Any id but 0 uses the second reply handler.
            default:
                GeneratedCameraXLibrary.PendingRecordingFlutterApi.handleSecondReply(reply, obj);
                break;
        }
    }
}
