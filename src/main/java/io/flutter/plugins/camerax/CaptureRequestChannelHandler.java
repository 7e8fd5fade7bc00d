/*
 * Routes incoming channel messages to one of two static PigeonApiCaptureRequest.Companion methods,
 * chosen by an index fixed at construction. The stored api instance, the raw message and the reply
 * are passed through unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class CaptureRequestChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiCaptureRequest request;

    public CaptureRequestChannelHandler(PigeonApiCaptureRequest request, int index) {
        this.index = index;
        this.request = request;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int i = index;
        // Only index 0 selects b; every other value, negative or larger, goes to a.
        if (i == 0) {
            PigeonApiCaptureRequest.Companion.b(request, obj, (BasicMessageChannel.Reply) reply);
        } else {
            PigeonApiCaptureRequest.Companion.a(request, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
