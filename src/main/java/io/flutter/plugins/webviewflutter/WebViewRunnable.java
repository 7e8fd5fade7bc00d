/*
 * Runnable that, when run, calls one of four static WebViewClientImpl methods with the stored
 * client, WebView and URL string, chosen by operation. All four fields are captured at
 * construction and are final, so every run passes the same references.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.WebView;

public final class WebViewRunnable implements Runnable{
   /**
    * 0 to 2 pick specific methods; 3 and any other value use h.
    */
   public final int operation;
   public final WebViewClientProxyApi.WebViewClientImpl impl;
   public final WebView view;
   public final String url;

   public WebViewRunnable(WebViewClientProxyApi.WebViewClientImpl impl, WebView view, String str, int operation) {
      this.operation = operation;
      this.impl = impl;
      this.view = view;
      this.url = str;
   }

   @Override
   public final void run() {
      int operation = this.operation;
      switch(operation) {
         case 0:
            WebViewClientProxyApi.WebViewClientImpl.m(this.impl, this.view, this.url);
            break;
         case 1:
            WebViewClientProxyApi.WebViewClientImpl.f(this.impl, this.view, this.url);
            break;
         case 2:
            WebViewClientProxyApi.WebViewClientImpl.u(this.impl, this.view, this.url);
            break;
         default:
            WebViewClientProxyApi.WebViewClientImpl.h(this.impl, this.view, this.url);
      }
   }
}
