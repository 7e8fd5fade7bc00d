package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

// Forwards a result to the callback selected by index.
public final class PigeonFunctionHandler implements Function1 {
    public final int index;
    /**
     * Must be an BasicMessageChannel.Reply for indices 0 and 1 and a Function1 otherwise, or the cast throws.
     */
    public final Object target;

    public PigeonFunctionHandler(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.index) {
            case 0:
                // result must be a kotlin.Result in every branch.
                return ((PigeonApiCookieManager.Companion) null).a((BasicMessageChannel.Reply) this.target, (Result) result);
            case 1:
                return ((PigeonApiWebView.Companion) null).s((BasicMessageChannel.Reply) this.target, (Result) result);
            default:
                return ((ResultCompat.Companion) null).a((Function1) this.target, (Result) result);
        }
    }
}
