// Stand-in for the mapbox_maps_flutter plugin's Pigeon classes (com.mapbox.maps.mapbox_maps.pigeons), which no
// registry here serves: the error type, the types this project names, and the reply bodies its merged classes call.
// Replies follow the Pigeon convention of the wrapError/wrapResult helpers beside them.
package com.mapbox.maps.mapbox_maps.pigeons

import io.flutter.plugin.common.BasicMessageChannel

class FlutterError(val code: String, override val message: String? = null, val details: Any? = null) : Throwable()

class FeaturesetDescriptor

class FeaturesetFeatureId

class _FlyViewportTransitionOptions

class _EasingViewportTransitionOptions

/** Answers a host call with the kotlin.Result it produced. */
private fun answer(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any {
  val outcome = result as Result<*>
  val error = outcome.exceptionOrNull()
  reply.reply(if (error != null) MapRecorderMessengerKt.wrapError(error) else MapRecorderMessengerKt.wrapResult(outcome.getOrNull()))
  return Unit
}

/** Reads the Dart side's reply to a call: a list of more than one entry is an error, a non-list a lost channel. */
private fun dartReply(callback: Function1<Any?, Any?>, channelName: String, message: Any?) {
  callback(
    if (message is List<*>) {
      if (message.size > 1) Result.failure(FlutterError(message[0] as String, message[1] as String, message[2] as String?))
      else Result.success(Unit)
    } else {
      Result.failure(FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
    }
  )
}

interface StyleManager {
  companion object {
    fun B(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun H(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun I0(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun J0(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun Z(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun b1(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun q(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun r(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
    fun u0(reply: BasicMessageChannel.Reply<Any?>, result: Any?) = answer(reply, result)
  }
}

/** The viewport API the Dart side calls; the stand-in has no viewport, so each call answers an error. */
interface _ViewportMessenger {
  companion object {
    fun a(api: _ViewportMessenger, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      reply.reply(ViewportInternalKt.wrapError(FlutterError("unavailable", "no map viewport in this build", null)))
    }
  }
}

class GestureListener {
  companion object {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
    @JvmStatic fun b(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
    @JvmStatic fun d(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
    @JvmStatic fun e(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
  }
}

class LogWriterBackend {
  companion object {
    @JvmStatic fun b(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
  }
}

class OnSnapshotStyleListener {
  companion object {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
    @JvmStatic fun c(callback: Function1<Any?, Any?>, channelName: String, message: Any?) = dartReply(callback, channelName, message)
  }
}
