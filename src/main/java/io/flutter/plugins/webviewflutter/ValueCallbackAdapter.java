/*
 * Android ValueCallback that forwards a received value together with the stored Kotlin function.
 * Operation 0 casts the value to Boolean for CookieManagerProxyApi.b, and any other operation
 * casts it to String for WebViewProxyApi.c.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;

public final class ValueCallbackAdapter implements ValueCallback{
   public final int operation;
   public final Function1 handler;

   public ValueCallbackAdapter(int operation, Function1 handler) {
      this.operation = operation;
      this.handler = handler;
   }

   @Override
   public final void onReceiveValue(Object obj) {
      int operation = this.operation;
      switch(operation) {
         case 0:
            CookieManagerProxyApi.b(this.handler, (Boolean)obj);
            break;
         default:
            WebViewProxyApi.c(this.handler, (String)obj);
      }
   }
}
