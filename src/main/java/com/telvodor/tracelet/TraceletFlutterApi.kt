package com.telvodor.tracelet

/**
 * Calls from Kotlin to the tracelet Dart side. Holds the decoders of Dart's replies: a list of more
 * than one entry is an error triple (code, message, details), a shorter list is success, and
 * anything else, such as no reply at all, is a connection error naming the channel.
 */
class TraceletFlutterApi {
  companion object {
    /** Decodes the reply of a call that returns nothing. */
    @JvmStatic
    fun handleReply(reply: (Result<Unit>) -> Unit, channelName: String, message: Any?) {
      if (message is List<*>) {
        if (message.size > 1) {
          reply(Result.failure(FlutterError(message[0] as String, message[1] as String, message[2] as String?)))
        } else {
          reply(Result.success(Unit))
        }
      } else {
        reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
      }
    }

    /** Decodes the reply of a call that returns a value: the value is the list's only entry. */
    @JvmStatic
    fun handleResultReply(reply: (Result<Any?>) -> Unit, channelName: String, message: Any?) {
      if (message is List<*>) {
        if (message.size > 1) {
          reply(Result.failure(FlutterError(message[0] as String, message[1] as String, message[2] as String?)))
        } else {
          reply(Result.success(message[0]))
        }
      } else {
        reply(Result.failure(TraceletApiPigeonUtils.createConnectionError(channelName)))
      }
    }
  }
}
