/*
 * Acts as the reply callback for a channel message: when the reply arrives, it passes the raw
 * result and the stored Kotlin function to a static method chosen by operation. Cases 0 to 19 each
 * go to a different Pigeon API class. Case 20 and above all go to PigeonApiWebChromeClient, to one
 * of ten of its methods. The handler neither reads nor changes the result itself.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.jvm.functions.Function1;

/** Passes a reply from Flutter on to the callback handler selected by {@code operation}. */
public final class PigeonMessageReplyHandler implements BasicMessageChannel.Reply{
   /**
    * Fixed for the life of the object, so one instance always forwards to the same method. A value
    * above 28 or below 0 uses the default PigeonApiWebChromeClient.d.
    */
   public final int operation;
   /**
    * Passed on to the chosen method together with the reply result; this class never invokes it
    * directly.
    */
   public final Function1 handler;

   public PigeonMessageReplyHandler(int i, Function1 handleFunction) {
      this.operation = i;
      this.handler = handleFunction;
   }

   @Override
   public final void reply(Object result) {
      int operation = this.operation;
      switch(operation) {
         case 0:
            AndroidWebkitLibraryPigeonInstanceManagerApi.a(this.handler, result);
            break;
         case 1:
            PigeonApiAndroidMessage.a(this.handler, result);
            break;
         case 2:
            PigeonApiCertificate.a(this.handler, result);
            break;
         case 3:
            PigeonApiClientCertRequest.a(this.handler, result);
            break;
         case 4:
            PigeonApiConsoleMessage.a(this.handler, result);
            break;
         case 5:
            PigeonApiCookieManager.a(this.handler, result);
            break;
         case 6:
            PigeonApiCustomViewCallback.a(this.handler, result);
            break;
         case 7:
            PigeonApiDownloadListener.a(this.handler, result);
            break;
         case 8:
            PigeonApiFileChooserParams.a(this.handler, result);
            break;
         case 9:
            PigeonApiFlutterAssetManager.a(this.handler, result);
            break;
         case 10:
            PigeonApiGeolocationPermissionsCallback.a(this.handler, result);
            break;
         case 11:
            PigeonApiHttpAuthHandler.a(this.handler, result);
            break;
         case 12:
            PigeonApiJavaScriptChannel.a(this.handler, result);
            break;
         case 13:
            PigeonApiPermissionRequest.a(this.handler, result);
            break;
         case 14:
            PigeonApiPrivateKey.a(this.handler, result);
            break;
         case 15:
            PigeonApiSslCertificate.a(this.handler, result);
            break;
         case 16:
            PigeonApiSslCertificateDName.a(this.handler, result);
            break;
         case 17:
            PigeonApiSslError.a(this.handler, result);
            break;
         case 18:
            PigeonApiSslErrorHandler.a(this.handler, result);
            break;
         case 19:
            PigeonApiView.a(this.handler, result);
            break;
         case 20:
            // Cases 20 to 28 and the default all use the PigeonApiWebChromeClient class but call
            // different methods, so only the index tells them apart.
            PigeonApiWebChromeClient.e(this.handler, result);
            break;
         case 21:
            PigeonApiWebChromeClient.c(this.handler, result);
            break;
         case 22:
            PigeonApiWebChromeClient.h(this.handler, result);
            break;
         case 23:
            PigeonApiWebChromeClient.k(this.handler, result);
            break;
         case 24:
            PigeonApiWebChromeClient.f(this.handler, result);
            break;
         case 25:
            PigeonApiWebChromeClient.a(this.handler, result);
            break;
         case 26:
            PigeonApiWebChromeClient.g(this.handler, result);
            break;
         case 27:
            PigeonApiWebChromeClient.b(this.handler, result);
            break;
         case 28:
            PigeonApiWebChromeClient.j(this.handler, result);
            break;
         default:
            PigeonApiWebChromeClient.d(this.handler, result);
      }
   }
}
