/*
 * Pushes native tracking events (locations, motion, activity, provider, geofence, authorization,
 * heartbeat, HTTP, connectivity, impact, driving and other changes) from Kotlin to Dart over
 * Flutter message channels, one channel per event kind. Each send method builds a channel name
 * from a fixed prefix, the event name and an optional suffix, opens a BasicMessageChannel with the
 * one shared codec, and sends its single argument wrapped in a one-element list. The Dart reply is
 * handed to a matching top-level function that turns it into a Result<Unit> for the caller's
 * callback. All of these functions decode the reply the same way: a list with more than one
 * element is an error, a shorter list is success, and anything that is not a list becomes a
 * connection error naming the channel.
 */
package com.telvodor.tracelet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * One codec for the whole process, built on first access of TraceletEventApi.codec; Kotlin's
 * default lazy is synchronized, so concurrent first callers still share a single instance.
 */
private val codecDelegate: MessageCodec<Any?> by lazy { createCodec() }
/**
 * Returns a fresh codec on every call, so all sharing goes through codecDelegate above rather than
 * this function.
 */
private fun createCodec(): TraceletApiPigeonCodec = TraceletApiPigeonCodec()

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class TraceletEventApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  // Exposes the shared codec so every channel this class opens encodes and decodes with the same
  // type registry, whatever the instance or suffix.
  companion object {
    /** The codec used by TraceletEventApi. */
    val codec: MessageCodec<Any?> get() = codecDelegate
  }
  // Delivers one location to Dart and reports the outcome only through callback, once the reply
  // arrives; the call itself returns immediately. Flutter expects channel sends to be made from
  // the platform's main thread.
  fun onLocation(locationArg: TlLocation, callback: (Result<Unit>) -> Unit) {
    // The suffix lets several instances talk on separate channels: with suffix "b" the name ends
    // in ".onLocation.b", and with an empty suffix no trailing dot is added, leaving just
    // ".onLocation".
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onLocation" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    // A new channel object is built per call. It holds no state of its own, so the messenger and
    // name alone decide where the message goes; the trailing null means no task queue is given.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    // The argument is sent as a list even though there is only one, because the Dart side reads
    // arguments by position from a list.
    channel.send(listOf(locationArg)) {
        // The channel name is passed along so a missing or malformed reply can be reported as a
        // connection error for this exact channel.
        onLocationReply(callback, channelName, it)
    }
  }
  // Sends the same TlLocation type as onLocation, but on its own channel, so Dart tells the two
  // apart by channel name alone, not by payload.
  fun onMotionChange(locationArg: TlLocation, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onMotionChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(locationArg)) {
        onMotionChangeReply(callback, channelName, it)
    }
  }
  // Same send-and-reply pattern as onLocation, carrying a TlActivityChangeEvent on the
  // onActivityChange channel.
  fun onActivityChange(eventArg: TlActivityChangeEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onActivityChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onActivityChangeReply(callback, channelName, it)
    }
  }
  fun onProviderChange(eventArg: TlProviderChangeEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onProviderChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onProviderChangeReply(callback, channelName, it)
    }
  }
  // A single geofence event; onGeofencesChange below uses a different event type and its own
  // channel.
  fun onGeofence(eventArg: TlGeofenceEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onGeofence" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onGeofenceReply(callback, channelName, it)
    }
  }
  fun onGeofencesChange(eventArg: TlGeofencesChangeEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onGeofencesChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onGeofencesChangeReply(callback, channelName, it)
    }
  }
  fun onAuthorization(eventArg: TlAuthorizationEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onAuthorization" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onAuthorizationReply(callback, channelName, it)
    }
  }
  // Heartbeat events follow the same one-element-list convention; callback fires once per reply,
  // with success or failure.
  fun onHeartbeat(eventArg: TlHeartbeatEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onHeartbeat" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onHeartbeatReply(callback, channelName, it)
    }
  }
  fun onModeChange(eventArg: TlModeChangeEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onModeChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onModeChangeReply(callback, channelName, it)
    }
  }
  fun onMotionModeChange(eventArg: TlSpeedMotionEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onMotionModeChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onMotionModeChangeReply(callback, channelName, it)
    }
  }
  // Carries a TlHttpEvent; any error raised by the Dart handler comes back as a FlutterError in
  // callback, not as an exception from this call.
  fun onHttp(eventArg: TlHttpEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onHttp" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onHttpReply(callback, channelName, it)
    }
  }
  // Unlike the event-typed methods, this one sends a whole TlState object as its single argument.
  fun onSchedule(stateArg: TlState, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onSchedule" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(stateArg)) {
        onScheduleReply(callback, channelName, it)
    }
  }
  // Sends a TlLocation on the onWatchPosition channel, separate from both onLocation and
  // onMotionChange.
  fun onWatchPosition(locationArg: TlLocation, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onWatchPosition" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(locationArg)) {
        onWatchPositionReply(callback, channelName, it)
    }
  }
  fun onConnectivityChange(eventArg: TlConnectivityChangeEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onConnectivityChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onConnectivityChangeReply(callback, channelName, it)
    }
  }
  // A plain Boolean is boxed into the list and encoded by the codec's built-in types, so no Tl*
  // class is involved.
  fun onPowerSaveChange(powerSave: Boolean, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onPowerSaveChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(powerSave)) {
        onPowerSaveChangeReply(callback, channelName, it)
    }
  }
  // Same Boolean payload as onPowerSaveChange; only the channel name distinguishes the two.
  fun onEnabledChange(enabled: Boolean, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onEnabledChange" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(enabled)) {
        onEnabledChangeReply(callback, channelName, it)
    }
  }
  // Impact events use their own channel and reply function, so a failure here does not affect
  // other event kinds.
  fun onImpact(eventArg: TlImpactEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onImpact" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onImpactReply(callback, channelName, it)
    }
  }
  fun onDrivingEvent(eventArg: TlDrivingEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onDrivingEvent" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onDrivingEventReply(callback, channelName, it)
    }
  }
  // Reports crash model status changes as a TlCrashModelStatusEvent over the shared codec.
  fun onCrashModelStatus(eventArg: TlCrashModelStatusEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onCrashModelStatus" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(eventArg)) {
        onCrashModelStatusReply(callback, channelName, it)
    }
  }
  // The action is sent as a raw String inside the list; an empty string is sent as is.
  fun onNotificationAction(actionArg: String, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onNotificationAction" + (if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else "")
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
    channel.send(listOf(actionArg)) {
        onNotificationActionReply(callback, channelName, it)
    }
  }
}
/**
 * Turns the raw reply into one call of reply. A list of more than one element is read as an error
 * triple of code, message and details; a shorter list is success; anything else, including null,
 * such as when no Dart handler is registered for the channel, becomes a connection error.
 */
internal fun onLocationReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    // The Dart side answers success with at most one element, so a second element marks an error
    // envelope.
    if (message.size > 1) {
      // For example, the list ["bad_arg", "no fix", null] becomes FlutterError("bad_arg", "no
      // fix", null); the first two elements are cast to String and the third may be null.
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      // An empty list or a list holding only null both end here, since the method returns no value
      // to unpack.
      reply(Result.success(Unit))
    }
  } else {
    // The connection error is built from channelName, so the failure names which event channel
    // went unanswered.
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Same three-way decoding as onLocationReply, applied to replies on the onMotionChange channel.
 */
internal fun onMotionChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Activity change replies are decoded the same way; reply is invoked exactly once whichever branch
 * is taken.
 */
internal fun onActivityChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onProviderChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Geofence replies: the list length alone decides between error and success, without inspecting
 * the contents on the success path.
 */
internal fun onGeofenceReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onGeofencesChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onAuthorizationReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Heartbeat replies: an error envelope becomes Result.failure with a FlutterError, which callers
 * can inspect for code and details.
 */
internal fun onHeartbeatReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onModeChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onMotionModeChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * HTTP event replies follow the same rule: more than one element is an error, fewer is success,
 * and a non-list is a connection error.
 */
internal fun onHttpReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Decodes the answer to an onSchedule send; a TlState was sent, but success still carries only
 * Unit.
 */
internal fun onScheduleReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onWatchPositionReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onConnectivityChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Power-save replies are decoded the same way, regardless of whether true or false was sent.
 */
internal fun onPowerSaveChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onEnabledChangeReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Impact replies: a missing Dart listener shows up here as a connection error, not as an exception
 * on the sending thread.
 */
internal fun onImpactReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
internal fun onDrivingEventReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Crash model status replies use the same envelope rules as every other reply function in this
 * file.
 */
internal fun onCrashModelStatusReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
/**
 * Last of the reply decoders, for notification actions; as elsewhere, only the list shape and
 * length choose the branch.
 */
internal fun onNotificationActionReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?): Unit {
  if ((message is List<*>)) {
    if (message.size > 1) {
      reply(Result.failure(
        FlutterError(message[0] as String,
          message[1] as String,
          message[2] as String?)))
    } else {
      reply(Result.success(Unit))
    }
  } else {
    // A non-list reply, null included, fails with a connection error for the onNotificationAction
    // channel name, suffix and all.
    reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
  }
}
