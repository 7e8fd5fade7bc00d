package io.flutter.plugins.webviewflutter;

import android.webkit.ValueCallback;

import S7.l_2;

public final class ValueCallbackAdapter implements ValueCallback{
   public final int operation;
   public final l_2 handler;

   public ValueCallbackAdapter(int operation, l_2 handler) {
      this.operation = operation;
      this.handler = handler;
   }

   @Override
   public final void onReceiveValue(Object obj) {
      int operation = this.operation;
      // Operation 0 expects a Boolean and any other value a String. A wrong type throws
      // ClassCastException, while null passes the cast.
      switch(operation) {
         case 0:
            CookieManagerProxyApi.b(this.handler, (Boolean)obj);
            break;
         default:
            WebViewProxyApi.c(this.handler, (String)obj);
      }
   }
}
