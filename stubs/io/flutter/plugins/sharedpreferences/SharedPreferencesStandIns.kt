// Stand-in for the shared_preferences_android plugin (io.flutter.plugins.sharedpreferences), which the project holds
// only handler tables of and no registry here serves: the APIs its handlers call. No implementation of the APIs is
// held; the plugin's own code would supply one.
package io.flutter.plugins.sharedpreferences

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

/** Replies as Pigeon host handlers do: the result in a one-entry list, or an error triple. */
private fun answer(reply: BasicMessageChannel.Reply<Any?>, work: () -> Any?) {
  reply.reply(
    try {
      listOf(work())
    } catch (e: Throwable) {
      // Every throwable gets this class-name triple here, whereas Pigeon's generated wrapError
      // gives a FlutterError its own code, message and details.
      listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
    }
  )
}

interface SharedPreferencesApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?

  companion object {
    // Here the message is cast to a list inside answer's try, in this handler and in each one
    // below, so a message that is not a list is answered with the error triple. Pigeon's generated
    // handlers cast before their try, so there the exception escapes the handler instead.
    fun a(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("a", message as List<Any?>) }
    fun b(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("b", message as List<Any?>) }
    fun c(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("c", message as List<Any?>) }
    fun d(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("d", message as List<Any?>) }
    fun f(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("f", message as List<Any?>) }
    fun g(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("g", message as List<Any?>) }
    fun h(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("h", message as List<Any?>) }
    fun i(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("i", message as List<Any?>) }
    fun j(api: SharedPreferencesApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("j", message as List<Any?>) }
  }
}

interface SharedPreferencesAsyncApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?

  companion object {
    fun a(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("a", message as List<Any?>) }
    fun b(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("b", message as List<Any?>) }
    fun c(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("c", message as List<Any?>) }
    fun d(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("d", message as List<Any?>) }
    fun e(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("e", message as List<Any?>) }
    fun f(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("f", message as List<Any?>) }
    fun g(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("g", message as List<Any?>) }
    fun h(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("h", message as List<Any?>) }
    fun i(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("i", message as List<Any?>) }
    fun j(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("j", message as List<Any?>) }
    fun l(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("l", message as List<Any?>) }
    fun m(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("m", message as List<Any?>) }
    fun n(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("n", message as List<Any?>) }
    fun o(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("o", message as List<Any?>) }
    fun p(api: SharedPreferencesAsyncApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("p", message as List<Any?>) }
  }
}
