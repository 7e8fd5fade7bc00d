/*
 * Kotlin callback that, when invoked with a ResultCompat, passes it together with the stored
 * WebChromeClientImpl and JsResult to one of two static WebChromeClientImpl methods, and returns
 * that method's result. Operation 0 selects i and any other value selects c.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.JsResult;

import kotlin.jvm.functions.Function1;

public final class JsResultCallback implements Function1{
   public final int operation;
   public final WebChromeClientProxyApi.WebChromeClientImpl impl;
   public final JsResult result;

   public JsResultCallback(WebChromeClientProxyApi.WebChromeClientImpl impl, JsResult result, int i) {
      this.operation = i;
      this.impl = impl;
      this.result = result;
   }

   @Override
   public final Object invoke(Object input) {
      int operation = this.operation;
      ResultCompat compat = (ResultCompat)input;
      switch(operation) {
         case 0:
            return WebChromeClientProxyApi.WebChromeClientImpl.i(this.impl, this.result, compat);
         default:
            return WebChromeClientProxyApi.WebChromeClientImpl.c(this.impl, this.result, compat);
      }
   }
}
