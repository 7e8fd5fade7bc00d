/*
 * Forwards each channel message to one of four PigeonApiImageAnalysis.Companion methods, chosen by
 * an index fixed in the constructor. The stored analysis api, the raw message and the reply are
 * passed along unchanged.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ImageAnalysisChannelHandler implements BasicMessageChannel.MessageHandler
{
    public final int index;
    public final PigeonApiImageAnalysis analysis;

    public ImageAnalysisChannelHandler(PigeonApiImageAnalysis analysis, int index) {
        this.index = index;
        this.analysis = analysis;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The mapping is 0 to c, 1 to a and 2 to b; every other value, including 3 and negatives,
        // goes to d.
        switch (index) {
            case 0:
                PigeonApiImageAnalysis.Companion.c(analysis, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 1:
                PigeonApiImageAnalysis.Companion.a(analysis, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 2:
                PigeonApiImageAnalysis.Companion.b(analysis, obj, (BasicMessageChannel.Reply) reply);
                return;
            default:
                PigeonApiImageAnalysis.Companion.d(analysis, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }
}
