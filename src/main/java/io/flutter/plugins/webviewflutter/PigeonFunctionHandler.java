package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import S7.l_2;

// Forwards a result to the callback selected by index.
public final class PigeonFunctionHandler implements l_2 {
    public final int index;
    /**
     * Must be an BasicMessageChannel.Reply for indices 0 and 1 and an l_2 otherwise, or the cast throws.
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
                // result must be an E7.i_2 in every branch.
                return ((PigeonApiCookieManager.Companion) null).a((BasicMessageChannel.Reply) this.target, (E7.i_2) result);
            case 1:
                return ((PigeonApiWebView.Companion) null).s((BasicMessageChannel.Reply) this.target, (E7.i_2) result);
            default:
                return ((ResultCompat.Companion) null).a((l_2) this.target, (E7.i_2) result);
        }
    }
}
