/*
 * Turns a Flutter channel reply into a call on one of two static AnalyzerFlutterApi helpers. It
 * passes along the stored callback and the reply value, and the int fixed at construction picks
 * the helper for every reply.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

/** Routes a Flutter reply to the AnalyzerFlutterApi callback selected by {@code type}. */
public final class AnalyzerFlutterApiReplyHandler implements BasicMessageChannel.Reply {
    public final GeneratedCameraXLibrary.AnalyzerFlutterApi.Reply reply;
    public final int type;

    public AnalyzerFlutterApiReplyHandler(GeneratedCameraXLibrary.AnalyzerFlutterApi.Reply reply, int type) {
        this.type = type;
        this.reply = reply;
    }

    @Override
    public final void reply(Object obj) {
        // Only 0 selects b; any other value, negatives included, selects a.
        if (this.type == 0) {
            GeneratedCameraXLibrary.AnalyzerFlutterApi.b(this.reply, obj);
        } else {
            GeneratedCameraXLibrary.AnalyzerFlutterApi.a(this.reply, obj);
        }
    }
}
