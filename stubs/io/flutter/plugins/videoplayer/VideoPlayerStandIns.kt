// Stand-in for the video_player_android plugin (io.flutter.plugins.videoplayer), which the project holds only handler
// tables of and no registry here serves: the player type, the APIs its handlers call, and the asset-key lookups. No
// player exists here and no implementation of the APIs is held; the plugin's own code would supply one.
package io.flutter.plugins.videoplayer

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

class VideoPlayer {
  fun interface DisposeHandler {
    fun onDispose()
  }
}

/** The plugin's player event channel: the ids of the players it serves until each is disposed. */
class PlayerChannel {
  val playerIds = mutableSetOf<String>()
}

class VideoPlayerPlugin {
  fun interface KeyForAssetFn {
    fun get(asset: String): String
  }

  fun interface KeyForAssetAndPackageName {
    fun get(asset: String, packageName: String): String
  }

  companion object {
    /** Releases a disposed player's channel: its id leaves the channel's open players. */
    @JvmStatic fun a(channel: PlayerChannel, playerId: String) {
      channel.playerIds.remove(playerId)
    }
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

interface AndroidVideoPlayerApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?

  companion object {
    fun a(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("a", message as List<Any?>) }
    fun b(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("b", message as List<Any?>) }
    fun c(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("c", message as List<Any?>) }
    fun d(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("d", message as List<Any?>) }
    fun e(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("e", message as List<Any?>) }
    fun f(api: AndroidVideoPlayerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("f", message as List<Any?>) }
  }
}

interface VideoPlayerInstanceApi {
  /** Runs the host method that the Dart side called through the handler [method], with the call's arguments. */
  fun call(method: String, args: List<Any?>): Any?

  companion object {
    fun a(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("a", message as List<Any?>) }
    fun b(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("b", message as List<Any?>) }
    fun c(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("c", message as List<Any?>) }
    fun d(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("d", message as List<Any?>) }
    fun e(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("e", message as List<Any?>) }
    fun f(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("f", message as List<Any?>) }
    fun g(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("g", message as List<Any?>) }
    fun h(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("h", message as List<Any?>) }
    fun i(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("i", message as List<Any?>) }
    fun k(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("k", message as List<Any?>) }
    fun l(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("l", message as List<Any?>) }
    fun m(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("m", message as List<Any?>) }
    fun n(api: VideoPlayerInstanceApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = answer(reply) { api.call("n", message as List<Any?>) }
  }
}
