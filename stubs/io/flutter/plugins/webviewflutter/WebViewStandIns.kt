// Stand-in for the webview_flutter_android plugin (io.flutter.plugins.webviewflutter), which the project does not hold
// and no registry here serves: the client bodies and callbacks this project's merged classes call. No Dart web view
// listens, so each event takes WebView's own safe default, and Dart's answers to events need no handling.
package io.flutter.plugins.webviewflutter

import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** A kotlin.Result as Java code can read it. */
class ResultCompat<T>(result: Any?) {
  @Suppress("UNCHECKED_CAST")
  private val result = result as Result<T>

  val isSuccess get() = result.isSuccess

  fun getOrNull(): T? = result.getOrNull()

  fun exceptionOrNull(): Throwable? = result.exceptionOrNull()

  object Companion {
    /** Hands a kotlin.Result to a callback that reads it as a ResultCompat. */
    @JvmStatic fun a(callback: Function1<Any?, Any?>, result: Any?): Any {
      callback(ResultCompat<Any?>(result))
      return Unit
    }
  }
}

/** Answers a JavaScript dialog: confirmed when Dart's answer succeeded and is not a refusal, else cancelled. */
private fun answerDialog(jsResult: JsResult, result: ResultCompat<*>): Any {
  if (result.isSuccess && result.getOrNull() != false) jsResult.confirm() else jsResult.cancel()
  return Unit
}

/** The callbacks with which the plugin's codec announces its instances to Dart: the answer needs no handling. */
class AndroidWebkitLibraryPigeonProxyApiBaseCodec {
  companion object {
    @JvmStatic fun a(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun b(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun c(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun d(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun e(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun f(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun g(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun h(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun i(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun j(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun k(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun l(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun m(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun n(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun o(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun p(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun q(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun r(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun s(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun t(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun u(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun v(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun w(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun x(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun y(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun z(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun A(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun B(value: Any?, result: Any?): Any = Unit
    @JvmStatic fun C(value: Any?, result: Any?): Any = Unit
  }
}

class CookieManagerProxyApi {
  companion object {
    /** Hands the outcome of removing all cookies to the callback. */
    @JvmStatic fun b(callback: Function1<Any?, Any?>, removed: Boolean?) {
      callback(Result.success(removed))
    }
  }
}

class DownloadListenerProxyApi {
  class DownloadListenerImpl {
    companion object {
      @JvmStatic fun a(result: Any?): Any = Unit
    }
  }
}

class JavaScriptChannel {
  companion object {
    @JvmStatic fun b(result: Any?): Any = Unit
  }
}

class ViewProxyApi {
  companion object {
    /** Consumes the insets of the given types and passes on the rest. */
    @JvmStatic fun b(types: Int, view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
      WindowInsetsCompat.Builder(insets).setInsets(types, Insets.NONE).build()

    /** Lets the view apply the insets as it would without a listener. */
    @JvmStatic fun c(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = ViewCompat.onApplyWindowInsets(view, insets)
  }
}

class WebViewProxyApi {
  companion object {
    /** Hands the value of evaluated JavaScript to the callback. */
    @JvmStatic fun c(callback: Function1<Any?, Any?>, value: String?) {
      callback(Result.success(value))
    }
  }

  class WebViewPlatformView {
    companion object {
      @JvmStatic fun a(result: Any?): Any = Unit
    }
  }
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

      @JvmStatic fun i(client: WebChromeClientImpl, jsResult: JsResult, result: ResultCompat<*>): Any = answerDialog(jsResult, result)

      @JvmStatic fun c(client: WebChromeClientImpl, jsResult: JsResult, result: ResultCompat<*>): Any = answerDialog(jsResult, result)

      /** Dart's answers to the client's events need no handling. */
      @JvmStatic fun a(result: Any?): Any = Unit
      @JvmStatic fun b(result: Any?): Any = Unit
      @JvmStatic fun d(result: Any?): Any = Unit
      @JvmStatic fun e(result: Any?): Any = Unit
      @JvmStatic fun f(result: Any?): Any = Unit
      @JvmStatic fun g(result: Any?): Any = Unit
      @JvmStatic fun h(result: Any?): Any = Unit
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

      @JvmStatic fun f(client: WebViewClientImpl, view: WebView, url: String?) {}
      @JvmStatic fun h(client: WebViewClientImpl, view: WebView, url: String?) {}
      @JvmStatic fun m(client: WebViewClientImpl, view: WebView, url: String?) {}
      @JvmStatic fun u(client: WebViewClientImpl, view: WebView, url: String?) {}

      /** Dart's answers to the client's events need no handling. */
      @JvmStatic fun a(result: Any?): Any = Unit
      @JvmStatic fun c(result: Any?): Any = Unit
      @JvmStatic fun d(result: Any?): Any = Unit
      @JvmStatic fun g(result: Any?): Any = Unit
      @JvmStatic fun o(result: Any?): Any = Unit
      @JvmStatic fun p(result: Any?): Any = Unit
      @JvmStatic fun q(result: Any?): Any = Unit
      @JvmStatic fun r(result: Any?): Any = Unit
      @JvmStatic fun t(result: Any?): Any = Unit
      @JvmStatic fun w(result: Any?): Any = Unit
      @JvmStatic fun x(result: Any?): Any = Unit
      @JvmStatic fun y(result: Any?): Any = Unit
      @JvmStatic fun A(result: Any?): Any = Unit
      @JvmStatic fun B(result: Any?): Any = Unit
    }
  }
}
