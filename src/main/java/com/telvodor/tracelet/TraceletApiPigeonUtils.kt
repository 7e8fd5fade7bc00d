package com.telvodor.tracelet

import android.util.Log

/** Shared helpers of the pigeon APIs and data classes: reply envelopes and deep comparison. */
internal object TraceletApiPigeonUtils {

  /** The error a sender gets when no handler answered on the channel. */
  fun createConnectionError(channelName: String): FlutterError {
    return FlutterError("channel-error",  "Unable to establish connection on channel: '$channelName'.", "")
  }

  /** A success reply: a list holding only the result. */
  fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
  }

  /**
   * An error reply: [code, message, details]. A FlutterError keeps its own triple; any other
   * throwable gives its class name, its text and its cause with the stack trace.
   */
  fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is FlutterError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
      )
    }
  }

  /** Compares arrays by content, lists by element and maps by entry, all the way down. */
  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a is ByteArray && b is ByteArray) {
      return a.contentEquals(b)
    }
    if (a is IntArray && b is IntArray) {
      return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
      return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
      return a.contentEquals(b)
    }
    if (a is FloatArray && b is FloatArray) {
      return a.contentEquals(b)
    }
    if (a is Array<*> && b is Array<*>) {
      return a.size == b.size &&
          a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
      return a.size == b.size &&
          a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      return a.size == b.size && a.all {
          (b as Map<Any?, Any?>).containsKey(it.key) &&
          deepEquals(it.value, b[it.key])
      }
    }
    return a == b
  }

  /** A hash that agrees with deepEquals: equal values give equal hashes. */
  fun deepHash(value: Any?): Int {
    return when (value) {
      null -> 0
      is ByteArray -> value.contentHashCode()
      is IntArray -> value.contentHashCode()
      is LongArray -> value.contentHashCode()
      is DoubleArray -> value.contentHashCode()
      is FloatArray -> value.contentHashCode()
      is Array<*> -> value.fold(1) { result, item -> 31 * result + deepHash(item) }
      is List<*> -> value.fold(1) { result, item -> 31 * result + deepHash(item) }
      // Entry order does not count, so the entries' hashes are summed.
      is Map<*, *> -> value.entries.sumOf { deepHash(it.key) xor deepHash(it.value) }
      else -> value.hashCode()
    }
  }
}
