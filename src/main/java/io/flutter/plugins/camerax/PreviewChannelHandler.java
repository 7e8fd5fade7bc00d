/*
 * Forwards each channel message to one of six PigeonApiPreview.Companion methods, chosen by an
 * index fixed in the constructor. The stored preview api, the raw message and the reply are passed
 * through unchanged, and the handler holds no other state.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PreviewChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiPreview preview;

    public PreviewChannelHandler(PigeonApiPreview preview, int index) {
        this.index = index;
        this.preview = preview;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to d, 1 to e, 2 to b, 3 to c and 4 to f. Any other index, such as 5, 9
        // or -1, goes to the default a, so a bad index silently picks a rather than throwing.
        switch (index) {
            case 0:
                PigeonApiPreview.Companion.d(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiPreview.Companion.e(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiPreview.Companion.b(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                PigeonApiPreview.Companion.c(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 4:
                PigeonApiPreview.Companion.f(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiPreview.Companion.a(preview, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
