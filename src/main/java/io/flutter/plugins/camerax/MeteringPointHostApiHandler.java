/*
 * Bridges a BasicMessageChannel to GeneratedCameraXLibrary.MeteringPointHostApi. Each message goes
 * to one of two static handle methods, chosen by the id given at construction, and is paired with
 * the api instance passed in at the same time.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class MeteringPointHostApiHandler implements BasicMessageChannel.MessageHandler {
    public final int classId;
    public final GeneratedCameraXLibrary.MeteringPointHostApi api;

    public MeteringPointHostApiHandler(GeneratedCameraXLibrary.MeteringPointHostApi meteringPointHostApi, int id) {
        this.classId = id;
        this.api = meteringPointHostApi;
    }

    @Override // channel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int id = this.classId;
        GeneratedCameraXLibrary.MeteringPointHostApi meteringPointHostApi = this.api;
        switch (id) {
            case 0:
                // The reply must be an BasicMessageChannel.Reply, or this cast throws before the handler runs.
                GeneratedCameraXLibrary.MeteringPointHostApi.handleFirstMessage(meteringPointHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
            // Every id other than 0 selects the second handler, so a value like 1 behaves the same
            // as 7.
            default:
                GeneratedCameraXLibrary.MeteringPointHostApi.handleSecondMessage(meteringPointHostApi, obj, (BasicMessageChannel.Reply) reply);
                break;
        }
    }
}
