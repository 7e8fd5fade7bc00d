// Stand-in for the webview_flutter_android plugin (io.flutter.plugins.webviewflutter), which the project does not hold
// and no registry here serves: the client bodies this project's merged classes call. No Dart web view listens, so each
// event takes WebView's own safe default.
package io.flutter.plugins.webviewflutter

import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/** A kotlin.Result as Java code can read it. */
class ResultCompat<T>(result: Any?) {
  @Suppress("UNCHECKED_CAST")
  private val result = result as Result<T>

  val isSuccess get() = result.isSuccess

  fun getOrNull(): T? = result.getOrNull()

  fun exceptionOrNull(): Throwable? = result.exceptionOrNull()
}

class WebChromeClientProxyApi {
  class WebChromeClientImpl : WebChromeClient() {
    companion object {
      /** Hands the files the Dart side chose to the chooser; a failure or none chosen cancels it with null. */
      @JvmStatic fun k(client: WebChromeClientImpl, multiple: Boolean, callback: ValueCallback<Array<Uri>?>, result: ResultCompat<*>): Any {
        val chosen = (result.getOrNull() as List<*>?)?.map { Uri.parse(it as String) }
        callback.onReceiveValue(chosen?.let { if (multiple) it else it.take(1) }?.toTypedArray())
        return Unit
      }
    }
  }
}

class WebViewClientProxyApi {
  class WebViewClientImpl : WebViewClient() {
    companion object {
      @JvmStatic fun b(client: WebViewClientImpl, view: WebView, dontResend: Message, resend: Message) {
        dontResend.sendToTarget()
      }

      @JvmStatic fun n(client: WebViewClientImpl, view: WebView, handler: SslErrorHandler, error: SslError) {
        handler.cancel()
      }

      @JvmStatic fun i(client: WebViewClientImpl, view: WebView, request: WebResourceRequest, error: WebResourceError) {}

      @JvmStatic fun k(client: WebViewClientImpl, view: WebView, request: WebResourceRequest, response: WebResourceResponse) {}
    }
  }
}
