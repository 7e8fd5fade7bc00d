// Stand-in for the url_launcher_android plugin (io.flutter.plugins.urllauncher), which the project holds only a
// handler table of and no registry here serves: the API its handlers call and the default intent resolver. No
// implementation of the API is held; the plugin's own code would supply one.
package io.flutter.plugins.urllauncher

import android.content.Context
import android.content.Intent
import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

class UrlLauncher {
  fun interface IntentResolver {
    fun getHandlerComponentName(intent: Intent): String?
  }

  companion object {
    /** The activity that would handle the intent, or null when none would. */
    @JvmStatic fun a(context: Context, intent: Intent): String? = intent.resolveActivity(context.packageManager)?.toShortString()
  }
}

/** Replies as Pigeon host handlers do: the result in a one-entry list, or an error triple. */
private fun answer(reply: BasicMessageChannel.Reply<Any?>, work: () -> Any?) {
  reply.reply(
    try {
      listOf(work())
    } catch (e: Throwable) {
      listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
    }
  )
}

interface UrlLauncherApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?

  companion object {
    fun a(api: UrlLauncherApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("a", message as List<Any?>) }
    fun b(api: UrlLauncherApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("b", message as List<Any?>) }
    fun d(api: UrlLauncherApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("d", message as List<Any?>) }
    fun e(api: UrlLauncherApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("e", message as List<Any?>) }
    fun f(api: UrlLauncherApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("f", message as List<Any?>) }
  }
}
