// Stand-in for the camera_android_camerax plugin's generated Pigeon code (io.flutter.plugins.camerax, the ProxyApi
// generation) and the few plugin classes beside it that the project's routing tables call. No registry serves them: the
// plugin ships as a pub.dev package, and the project holds only those tables. Only the members the tables call: the
// host API handlers, the replies to host-to-Dart calls, the codec's and the implementations' result callbacks, and the
// permission types. No implementation of the host APIs is held; the plugin's own code would supply one.
@file:JvmName("CameraXPigeon")

package io.flutter.plugins.camerax

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec

typealias PigeonReply = BasicMessageChannel.Reply<Any?>

typealias PigeonCallback = (Result<Any?>) -> Unit

/** A host API of the plugin, which the Dart side calls. */
interface PigeonHostApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?
}

/** An error that a call ended in, as Pigeon sends it: code, message and details. */
class CameraXError(val code: String, message: String?, val details: Any?) : Throwable(message)

/** Runs a host call and replies as Pigeon host handlers do: the result in a one-entry list, or an error triple. */
fun answer(api: PigeonHostApi, method: String, message: Any?, reply: PigeonReply) {
  reply.reply(
    try {
      // The plugin's generated handler casts the message to a list before its try, so a message
      // that is not a list throws there. This stub casts inside the try, so that case becomes an
      // error reply.
      listOf(api.call(method, message as List<Any?>))
    } catch (e: Throwable) {
      if (e is CameraXError) listOf(e.code, e.message, e.details)
      else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
    }
  )
}

/**
 * Hands the Dart side's answer to a host-to-Dart call to the [callback] that awaits it: the value of a one-entry list,
 * the error of a triple, or a channel error when no Dart handler answered.
 */
private fun deliver(callback: PigeonCallback, reply: Any?) {
  callback(
    when {
      // The plugin's connection error names the channel in its message. This stub's message is
      // fixed, with the same code and empty details.
      reply !is List<*> -> Result.failure(CameraXError("channel-error", "No Dart handler answered the call.", ""))
      // The plugin casts the message as a non-null String and the details as a nullable String.
      // This stub lets a null message through, and the details keep whatever type they have.
      reply.size > 1 -> Result.failure(CameraXError(reply[0] as String, reply[1] as String?, reply[2]))
      else -> Result.success(reply.firstOrNull())
    }
  )
}

/** The instances the Dart side holds; it answers the Dart side's instance-manager calls. */
interface CameraXLibraryPigeonInstanceManager : PigeonHostApi

object CameraXLibraryPigeonInstanceManagerApi {
  /** The codec of the instance-manager channels: only identifiers travel on them. */
  @JvmStatic fun a(): Any = StandardMessageCodec.INSTANCE

  @JvmStatic fun b(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)

  object Companion {
    @JvmStatic fun a(manager: CameraXLibraryPigeonInstanceManager, message: Any?, reply: PigeonReply) = answer(manager, "a", message, reply)
    @JvmStatic fun b(manager: CameraXLibraryPigeonInstanceManager, message: Any?, reply: PigeonReply) = answer(manager, "b", message, reply)
  }
}

object PigeonApiAnalyzer {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiAspectRatioStrategy {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCamera {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCamera2CameraControl {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCamera2CameraInfo {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraCharacteristics {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraCharacteristicsKey {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraControl {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraInfo {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraIntegerRange {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraPermissionsError {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraSelector {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraSize {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraState {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiCameraStateStateError {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiCaptureRequest : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiCaptureRequest, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiCaptureRequest, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiCaptureRequestKey {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiCaptureRequestOptions : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiCaptureRequestOptions, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiCaptureRequestOptions, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiDeviceOrientationManager : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiDeviceOrientationManager, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiDeviceOrientationManager, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiDeviceOrientationManager, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiDeviceOrientationManager, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
    @JvmStatic fun e(api: PigeonApiDeviceOrientationManager, message: Any?, reply: PigeonReply) = answer(api, "e", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiDisplayOrientedMeteringPointFactory {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiExposureState {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiFallbackStrategy : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiFallbackStrategy, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiFallbackStrategy, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiFallbackStrategy, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiFallbackStrategy, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiFocusMeteringAction {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiFocusMeteringActionBuilder : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
    @JvmStatic fun e(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "e", message, reply)
    @JvmStatic fun f(api: PigeonApiFocusMeteringActionBuilder, message: Any?, reply: PigeonReply) = answer(api, "f", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiFocusMeteringResult {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiImageAnalysis : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiImageAnalysis, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiImageAnalysis, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiImageAnalysis, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiImageAnalysis, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiImageCapture : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiImageCapture, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiImageCapture, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiImageCapture, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiImageCapture, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiImageProxy : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiImageProxy, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiImageProxy, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiImageProxyUtils {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiLiveData : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiLiveData, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiLiveData, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiLiveData, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiMeteringPoint {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiMeteringPointFactory : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiMeteringPointFactory, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiMeteringPointFactory, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiObserver {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiPendingRecording : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiPendingRecording, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiPendingRecording, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiPendingRecording, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiPlaneProxy {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiPreview : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
    @JvmStatic fun e(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "e", message, reply)
    @JvmStatic fun f(api: PigeonApiPreview, message: Any?, reply: PigeonReply) = answer(api, "f", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiProcessCameraProvider : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun e(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "e", message, reply)
    @JvmStatic fun f(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "f", message, reply)
    @JvmStatic fun g(api: PigeonApiProcessCameraProvider, message: Any?, reply: PigeonReply) = answer(api, "g", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiQualitySelector : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiQualitySelector, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiQualitySelector, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiQualitySelector, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiRecorder : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiRecorder, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiRecorder, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiRecorder, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiRecorder, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
    @JvmStatic fun e(api: PigeonApiRecorder, message: Any?, reply: PigeonReply) = answer(api, "e", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiRecording : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiRecording, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiRecording, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiRecording, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiRecording, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiResolutionFilter {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiResolutionInfo {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiResolutionSelector : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiResolutionSelector, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiResolutionSelector, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiResolutionStrategy : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiResolutionStrategy, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiResolutionStrategy, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiResolutionStrategy, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
    @JvmStatic fun d(api: PigeonApiResolutionStrategy, message: Any?, reply: PigeonReply) = answer(api, "d", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

interface PigeonApiSystemServicesManager : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiSystemServicesManager, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiSystemServicesManager, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiSystemServicesManager, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiUseCase {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

interface PigeonApiVideoCapture : PigeonHostApi {
  object Companion {
    @JvmStatic fun a(api: PigeonApiVideoCapture, message: Any?, reply: PigeonReply) = answer(api, "a", message, reply)
    @JvmStatic fun b(api: PigeonApiVideoCapture, message: Any?, reply: PigeonReply) = answer(api, "b", message, reply)
    @JvmStatic fun c(api: PigeonApiVideoCapture, message: Any?, reply: PigeonReply) = answer(api, "c", message, reply)
  }

  companion object Replies {
    @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
  }
}

object PigeonApiVideoOutput {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiVideoRecordEvent {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiVideoRecordEventFinalize {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiVideoRecordEventListener {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiVideoRecordEventStart {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

object PigeonApiZoomState {
  @JvmStatic fun a(callback: PigeonCallback, reply: Any?) = deliver(callback, reply)
}

/**
 * The callbacks the codec hands with each instance it announces to the Dart side. The Dart side's answer needs nothing
 * further: the instance is written either way.
 */
object CameraXLibraryPigeonProxyApiBaseCodec {
  @JvmStatic fun A(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun v(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun c(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun k(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun M(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun x(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun Q(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun p(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun O(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun o(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun q(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun m(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun d(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun B(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun u(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun r(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun z(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun n(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun V(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun P(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun R(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun K(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun I(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun h(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun w(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun G(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun a0(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun e(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun b(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun H(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun Z(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun t(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun F(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun X(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun l(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun a(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun W(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun i(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun j(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun E(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun S(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun D(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun L(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun U(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun y(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun Y(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun C(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun f(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun J(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun N(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun s(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun g(codec: Any?, result: Any?): Any = Unit
  @JvmStatic fun T(codec: Any?, result: Any?): Any = Unit
}

/** A kotlin.Result as Java code can take it. */
class ResultCompat<T>(result: Any?) {
  @Suppress("UNCHECKED_CAST")
  val result = result as Result<T>

  object Companion {
    /** Hands [result] to a callback written against ResultCompat. */
    @JvmStatic fun a(callback: (ResultCompat<Any?>) -> Unit, result: Any?): Any {
      callback(ResultCompat(result))
      return Unit
    }
  }
}

// The result callbacks of the plugin's implementations (the image analyzer, the orientation manager, the live-data
// observer, the system services manager and the video event listener), under the names their routing table uses: each
// takes the Dart side's answer to an event the implementation sent, which nothing further waits on.

class `AnalyzerProxyApi$AnalyzerImpl$1` {
  companion object {
    @JvmStatic fun a(callback: `AnalyzerProxyApi$AnalyzerImpl$1`, result: ResultCompat<*>): Any = Unit
  }
}

class `DeviceOrientationManager$2` {
  companion object {
    @JvmStatic fun a(callback: `DeviceOrientationManager$2`, result: ResultCompat<*>): Any = Unit
  }
}

class `ObserverProxyApi$ObserverImpl$1` {
  companion object {
    @JvmStatic fun a(callback: `ObserverProxyApi$ObserverImpl$1`, result: ResultCompat<*>): Any = Unit
  }
}

class `SystemServicesManagerProxyApi$SystemServicesManagerImpl$1` {
  companion object {
    @JvmStatic fun a(callback: `SystemServicesManagerProxyApi$SystemServicesManagerImpl$1`, result: ResultCompat<*>): Any = Unit
  }
}

class `VideoRecordEventListenerProxyApi$VideoRecordEventListenerImpl$1` {
  companion object {
    @JvmStatic fun a(callback: `VideoRecordEventListenerProxyApi$VideoRecordEventListenerImpl$1`, result: ResultCompat<*>): Any = Unit
  }
}

/** The error a camera permission request ended in. */
class CameraPermissionsError(val errorCode: String, val description: String)

class CameraPermissionsManager {
  /** Told how a camera permission request ended: no error when it was granted. */
  fun interface ResultCallback {
    fun onResult(error: CameraPermissionsError?)
  }

  /** Where the permission request's result listener is registered. */
  fun interface PermissionsRegistry {
    fun addListener(listener: PluginRegistry.RequestPermissionsResultListener)
  }
}

class SystemServicesManager {
  fun interface PermissionsResultListener {
    fun onResult(granted: Boolean, error: CameraPermissionsError?)
  }

  companion object {
    /** Passes a permission request's outcome on: granted when it ended in no error. */
    @JvmStatic fun a(listener: PermissionsResultListener, error: CameraPermissionsError?) = listener.onResult(error == null, error)
  }
}

object SystemServicesManagerProxyApi {
  /** Answers the Dart side's camera permission request: no error when granted, else the error. */
  @JvmStatic fun b(callback: (Result<CameraPermissionsError?>) -> Unit, granted: Boolean, error: CameraPermissionsError?) =
    callback(Result.success(if (granted) null else error))
}
