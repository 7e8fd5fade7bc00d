/*
 * Kotlin function that takes a kotlin.Result and returns the result of one of twenty-four static
 * callbacks. The callbacks are spread over the download listener, JavaScript channel,
 * WebChromeClient, WebViewClient and WebView platform view implementations. The choice rests only
 * on the operation index given at construction. No other state is stored, so the Result is the
 * only input passed on.
 */
package io.flutter.plugins.webviewflutter;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class ProxyApiTypeFactory implements Function1{
   /**
    * Grouped by target class: 0 goes to DownloadListenerImpl and 1 to JavaScriptChannel. 2 to 8 go
    * to WebChromeClientImpl and 9 to 22 to WebViewClientImpl. 23, or any other value, goes to
    * WebViewPlatformView.
    */
   public final int operation;

   public ProxyApiTypeFactory(int i) {
      this.operation = i;
   }

   /**
    * Returns the called method's value unchanged, so each instance acts as a fixed one-argument
    * function of the Result. A null input passes the cast and reaches the chosen method as null.
    */
   @Override
   public final Object invoke(Object input) {
      int operation = this.operation;
      // The cast happens before dispatch, so an input that is not a kotlin.Result throws ClassCastException
      // for every operation.
      Result result = (Result)input;
      switch(operation) {
         case 0:
            return DownloadListenerProxyApi.DownloadListenerImpl.a(result);
         case 1:
            return JavaScriptChannel.b(result);
         case 2:
            return WebChromeClientProxyApi.WebChromeClientImpl.g(result);
         case 3:
            return WebChromeClientProxyApi.WebChromeClientImpl.b(result);
         case 4:
            return WebChromeClientProxyApi.WebChromeClientImpl.d(result);
         case 5:
            return WebChromeClientProxyApi.WebChromeClientImpl.h(result);
         case 6:
            return WebChromeClientProxyApi.WebChromeClientImpl.a(result);
         case 7:
            return WebChromeClientProxyApi.WebChromeClientImpl.e(result);
         case 8:
            return WebChromeClientProxyApi.WebChromeClientImpl.f(result);
         case 9:
            return WebViewClientProxyApi.WebViewClientImpl.q(result);
         case 10:
            return WebViewClientProxyApi.WebViewClientImpl.c(result);
         case 11:
            return WebViewClientProxyApi.WebViewClientImpl.a(result);
         case 12:
            return WebViewClientProxyApi.WebViewClientImpl.y(result);
         case 13:
            return WebViewClientProxyApi.WebViewClientImpl.r(result);
         case 14:
            return WebViewClientProxyApi.WebViewClientImpl.o(result);
         case 15:
            return WebViewClientProxyApi.WebViewClientImpl.t(result);
         case 16:
            return WebViewClientProxyApi.WebViewClientImpl.x(result);
         case 17:
            return WebViewClientProxyApi.WebViewClientImpl.g(result);
         case 18:
            return WebViewClientProxyApi.WebViewClientImpl.d(result);
         case 19:
            return WebViewClientProxyApi.WebViewClientImpl.B(result);
         case 20:
            return WebViewClientProxyApi.WebViewClientImpl.w(result);
         case 21:
            return WebViewClientProxyApi.WebViewClientImpl.p(result);
         case 22:
            return WebViewClientProxyApi.WebViewClientImpl.A(result);
         default:
            return WebViewProxyApi.WebViewPlatformView.a(result);
      }
   }
}
