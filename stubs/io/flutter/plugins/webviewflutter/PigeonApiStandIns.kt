// Stand-in for the webview_flutter_android plugin's Pigeon API classes (io.flutter.plugins.webviewflutter), which the
// project does not hold and no registry here serves: only the members this project's merged classes call. No web view
// API implementation stands behind a Dart call here, so each call is answered with an error that says so; Dart's
// answers to the plugin's own calls are handed on to their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.BasicMessageChannel.Reply

/** Answers a Dart call to [api], which no implementation in this build serves. */
private fun unserved(api: String, reply: Reply<Any?>) =
  reply.reply(listOf("unserved", "the $api API of the web view plugin is not in this build", null))

/** Hands Dart's answer to a call of the plugin on to [callback]: an error list, or no answer at all, fails it. */
private fun answer(callback: Function1<Any?, Any?>, reply: Any?) {
  callback(
    when {
      reply !is List<*> -> Result.failure(IllegalStateException("no answer from Dart"))
      reply.size > 1 -> Result.failure(IllegalStateException("${reply[0]}: ${reply[1]}"))
      else -> Result.success(reply.firstOrNull())
    })
}

/** Answers a Dart call with the outcome (a kotlin.Result) of the work it asked for. */
private fun replyWith(reply: Reply<Any?>, result: Any?): Any {
  @Suppress("UNCHECKED_CAST") val outcome = result as Result<Any?>
  reply.reply(outcome.fold({ listOf(it) }, { listOf(it.javaClass.simpleName, it.message, null) }))
  return Unit
}

/** The instances the plugin shares with Dart; none is made here. */
class AndroidWebkitLibraryPigeonInstanceManager

class AndroidWebkitLibraryPigeonInstanceManagerApi {
  /** The handlers of Dart's calls to the instance manager. */
  object Companion {
    @JvmStatic fun a(manager: AndroidWebkitLibraryPigeonInstanceManager, message: Any?, reply: Reply<Any?>) =
      unserved("InstanceManager", reply)
    @JvmStatic fun b(manager: AndroidWebkitLibraryPigeonInstanceManager, message: Any?, reply: Reply<Any?>) =
      unserved("InstanceManager", reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)

    /** A new instance manager. */
    @JvmStatic fun b(): Any = AndroidWebkitLibraryPigeonInstanceManager()
  }
}

class PigeonApiAndroidMessage {
  /** The handlers of Dart's calls to the AndroidMessage API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiAndroidMessage, message: Any?, reply: Reply<Any?>) = unserved("AndroidMessage", reply)
  }

  /** Dart's answers to the plugin's calls to the AndroidMessage API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiCertificate {
  /** The handlers of Dart's calls to the Certificate API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiCertificate, message: Any?, reply: Reply<Any?>) = unserved("Certificate", reply)
  }

  /** Dart's answers to the plugin's calls to the Certificate API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiClientCertRequest {
  /** The handlers of Dart's calls to the ClientCertRequest API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiClientCertRequest, message: Any?, reply: Reply<Any?>) = unserved("ClientCertRequest", reply)
    @JvmStatic fun b(api: PigeonApiClientCertRequest, message: Any?, reply: Reply<Any?>) = unserved("ClientCertRequest", reply)
    @JvmStatic fun c(api: PigeonApiClientCertRequest, message: Any?, reply: Reply<Any?>) = unserved("ClientCertRequest", reply)
  }

  /** Dart's answers to the plugin's calls to the ClientCertRequest API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiConsoleMessage {
  /** Dart's answers to the plugin's calls to the ConsoleMessage API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiCookieManager {
  /** The handlers of Dart's calls to the CookieManager API. */
  object Companion {
    @JvmStatic fun b(api: PigeonApiCookieManager, message: Any?, reply: Reply<Any?>) = unserved("CookieManager", reply)
    @JvmStatic fun c(api: PigeonApiCookieManager, message: Any?, reply: Reply<Any?>) = unserved("CookieManager", reply)
    @JvmStatic fun d(api: PigeonApiCookieManager, message: Any?, reply: Reply<Any?>) = unserved("CookieManager", reply)
    @JvmStatic fun e(api: PigeonApiCookieManager, message: Any?, reply: Reply<Any?>) = unserved("CookieManager", reply)
    @JvmStatic fun f(api: PigeonApiCookieManager, message: Any?, reply: Reply<Any?>) = unserved("CookieManager", reply)
    /** Answers a Dart call to the cookie manager with the outcome of the work it asked for. */
    @JvmStatic fun a(reply: Reply<Any?>, result: Any?): Any = replyWith(reply, result)
  }

  /** Dart's answers to the plugin's calls to the CookieManager API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiCustomViewCallback {
  /** The handlers of Dart's calls to the CustomViewCallback API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiCustomViewCallback, message: Any?, reply: Reply<Any?>) = unserved("CustomViewCallback", reply)
  }

  /** Dart's answers to the plugin's calls to the CustomViewCallback API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiDownloadListener {
  /** The handlers of Dart's calls to the DownloadListener API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiDownloadListener, message: Any?, reply: Reply<Any?>) = unserved("DownloadListener", reply)
  }

  /** Dart's answers to the plugin's calls to the DownloadListener API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiFileChooserParams {
  /** Dart's answers to the plugin's calls to the FileChooserParams API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiFlutterAssetManager {
  /** The handlers of Dart's calls to the FlutterAssetManager API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiFlutterAssetManager, message: Any?, reply: Reply<Any?>) = unserved("FlutterAssetManager", reply)
    @JvmStatic fun b(api: PigeonApiFlutterAssetManager, message: Any?, reply: Reply<Any?>) = unserved("FlutterAssetManager", reply)
    @JvmStatic fun c(api: PigeonApiFlutterAssetManager, message: Any?, reply: Reply<Any?>) = unserved("FlutterAssetManager", reply)
  }

  /** Dart's answers to the plugin's calls to the FlutterAssetManager API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiGeolocationPermissionsCallback {
  /** The handlers of Dart's calls to the GeolocationPermissionsCallback API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiGeolocationPermissionsCallback, message: Any?, reply: Reply<Any?>) = unserved("GeolocationPermissionsCallback", reply)
  }

  /** Dart's answers to the plugin's calls to the GeolocationPermissionsCallback API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiHttpAuthHandler {
  /** The handlers of Dart's calls to the HttpAuthHandler API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiHttpAuthHandler, message: Any?, reply: Reply<Any?>) = unserved("HttpAuthHandler", reply)
    @JvmStatic fun b(api: PigeonApiHttpAuthHandler, message: Any?, reply: Reply<Any?>) = unserved("HttpAuthHandler", reply)
    @JvmStatic fun c(api: PigeonApiHttpAuthHandler, message: Any?, reply: Reply<Any?>) = unserved("HttpAuthHandler", reply)
  }

  /** Dart's answers to the plugin's calls to the HttpAuthHandler API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiJavaScriptChannel {
  /** The handlers of Dart's calls to the JavaScriptChannel API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiJavaScriptChannel, message: Any?, reply: Reply<Any?>) = unserved("JavaScriptChannel", reply)
  }

  /** Dart's answers to the plugin's calls to the JavaScriptChannel API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiPermissionRequest {
  /** The handlers of Dart's calls to the PermissionRequest API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiPermissionRequest, message: Any?, reply: Reply<Any?>) = unserved("PermissionRequest", reply)
    @JvmStatic fun b(api: PigeonApiPermissionRequest, message: Any?, reply: Reply<Any?>) = unserved("PermissionRequest", reply)
  }

  /** Dart's answers to the plugin's calls to the PermissionRequest API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiPrivateKey {
  /** Dart's answers to the plugin's calls to the PrivateKey API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiSslCertificate {
  /** The handlers of Dart's calls to the SslCertificate API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiSslCertificate, message: Any?, reply: Reply<Any?>) = unserved("SslCertificate", reply)
    @JvmStatic fun b(api: PigeonApiSslCertificate, message: Any?, reply: Reply<Any?>) = unserved("SslCertificate", reply)
    @JvmStatic fun c(api: PigeonApiSslCertificate, message: Any?, reply: Reply<Any?>) = unserved("SslCertificate", reply)
    @JvmStatic fun d(api: PigeonApiSslCertificate, message: Any?, reply: Reply<Any?>) = unserved("SslCertificate", reply)
    @JvmStatic fun e(api: PigeonApiSslCertificate, message: Any?, reply: Reply<Any?>) = unserved("SslCertificate", reply)
  }

  /** Dart's answers to the plugin's calls to the SslCertificate API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiSslCertificateDName {
  /** The handlers of Dart's calls to the SslCertificateDName API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiSslCertificateDName, message: Any?, reply: Reply<Any?>) = unserved("SslCertificateDName", reply)
    @JvmStatic fun b(api: PigeonApiSslCertificateDName, message: Any?, reply: Reply<Any?>) = unserved("SslCertificateDName", reply)
    @JvmStatic fun c(api: PigeonApiSslCertificateDName, message: Any?, reply: Reply<Any?>) = unserved("SslCertificateDName", reply)
    @JvmStatic fun d(api: PigeonApiSslCertificateDName, message: Any?, reply: Reply<Any?>) = unserved("SslCertificateDName", reply)
  }

  /** Dart's answers to the plugin's calls to the SslCertificateDName API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiSslError {
  /** The handlers of Dart's calls to the SslError API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiSslError, message: Any?, reply: Reply<Any?>) = unserved("SslError", reply)
    @JvmStatic fun b(api: PigeonApiSslError, message: Any?, reply: Reply<Any?>) = unserved("SslError", reply)
  }

  /** Dart's answers to the plugin's calls to the SslError API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiSslErrorHandler {
  /** The handlers of Dart's calls to the SslErrorHandler API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiSslErrorHandler, message: Any?, reply: Reply<Any?>) = unserved("SslErrorHandler", reply)
    @JvmStatic fun b(api: PigeonApiSslErrorHandler, message: Any?, reply: Reply<Any?>) = unserved("SslErrorHandler", reply)
  }

  /** Dart's answers to the plugin's calls to the SslErrorHandler API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiView {
  /** The handlers of Dart's calls to the View API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun b(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun c(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun d(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun e(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun f(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
    @JvmStatic fun g(api: PigeonApiView, message: Any?, reply: Reply<Any?>) = unserved("View", reply)
  }

  /** Dart's answers to the plugin's calls to the View API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebChromeClient {
  /** The handlers of Dart's calls to the WebChromeClient API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
    @JvmStatic fun b(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
    @JvmStatic fun c(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
    @JvmStatic fun d(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
    @JvmStatic fun e(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
    @JvmStatic fun f(api: PigeonApiWebChromeClient, message: Any?, reply: Reply<Any?>) = unserved("WebChromeClient", reply)
  }

  /** Dart's answers to the plugin's calls to the WebChromeClient API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun b(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun c(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun d(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun e(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun f(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun g(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun h(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun i(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun j(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun k(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebResourceError {
  /** Dart's answers to the plugin's calls to the WebResourceError API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebResourceRequest {
  /** Dart's answers to the plugin's calls to the WebResourceRequest API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebResourceResponse {
  /** Dart's answers to the plugin's calls to the WebResourceResponse API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebSettings {
  /** The handlers of Dart's calls to the WebSettings API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun b(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun c(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun d(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun e(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun f(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun g(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun h(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun i(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun j(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun k(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun l(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun m(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun n(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun o(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun p(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
    @JvmStatic fun q(api: PigeonApiWebSettings, message: Any?, reply: Reply<Any?>) = unserved("WebSettings", reply)
  }

  /** Dart's answers to the plugin's calls to the WebSettings API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebSettingsCompat {
  /** The handlers of Dart's calls to the WebSettingsCompat API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebSettingsCompat, message: Any?, reply: Reply<Any?>) = unserved("WebSettingsCompat", reply)
  }
}

class PigeonApiWebStorage {
  /** The handlers of Dart's calls to the WebStorage API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebStorage, message: Any?, reply: Reply<Any?>) = unserved("WebStorage", reply)
    @JvmStatic fun b(api: PigeonApiWebStorage, message: Any?, reply: Reply<Any?>) = unserved("WebStorage", reply)
  }

  /** Dart's answers to the plugin's calls to the WebStorage API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebView {
  /** The handlers of Dart's calls to the WebView API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun b(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun c(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun d(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun e(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun f(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun g(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun h(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun i(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun j(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun k(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun l(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun m(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun n(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun o(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun p(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun q(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun r(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun t(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun u(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun v(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun w(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    @JvmStatic fun x(api: PigeonApiWebView, message: Any?, reply: Reply<Any?>) = unserved("WebView", reply)
    /** Answers a Dart call to the web view with the outcome of the work it asked for. */
    @JvmStatic fun s(reply: Reply<Any?>, result: Any?): Any = replyWith(reply, result)
  }

  /** Dart's answers to the plugin's calls to the WebView API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun b(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebViewClient {
  /** The handlers of Dart's calls to the WebViewClient API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebViewClient, message: Any?, reply: Reply<Any?>) = unserved("WebViewClient", reply)
    @JvmStatic fun b(api: PigeonApiWebViewClient, message: Any?, reply: Reply<Any?>) = unserved("WebViewClient", reply)
  }

  /** Dart's answers to the plugin's calls to the WebViewClient API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun b(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun c(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun d(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun e(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun f(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun g(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun h(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun i(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun j(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun k(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun l(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun m(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun n(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun o(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
    @JvmStatic fun p(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiWebViewFeature {
  /** The handlers of Dart's calls to the WebViewFeature API. */
  object Companion {
    @JvmStatic fun a(api: PigeonApiWebViewFeature, message: Any?, reply: Reply<Any?>) = unserved("WebViewFeature", reply)
  }
}

class PigeonApiWebViewPoint {
  /** Dart's answers to the plugin's calls to the WebViewPoint API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}

class PigeonApiX509Certificate {
  /** Dart's answers to the plugin's calls to the X509Certificate API. */
  companion object Replies {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, reply: Any?) = answer(callback, reply)
  }
}
