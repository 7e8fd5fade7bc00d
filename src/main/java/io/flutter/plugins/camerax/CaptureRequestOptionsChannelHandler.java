/*
 * Routes incoming channel messages to one of two static PigeonApiCaptureRequestOptions.Companion
 * methods, chosen by an index fixed in the constructor. The stored options api, the message and
 * the reply are forwarded as they are.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class CaptureRequestOptionsChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiCaptureRequestOptions options;

    public CaptureRequestOptionsChannelHandler(PigeonApiCaptureRequestOptions options, int index) {
        this.index = index;
        this.options = options;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int i = index;
        // Index 0 goes to b, and any other value, including negatives, goes to a.
        if (i == 0) {
            PigeonApiCaptureRequestOptions.Companion.b(options, obj, (BasicMessageChannel.Reply) reply);
        } else {
            PigeonApiCaptureRequestOptions.Companion.a(options, obj, (BasicMessageChannel.Reply) reply);
        }
    }
}
