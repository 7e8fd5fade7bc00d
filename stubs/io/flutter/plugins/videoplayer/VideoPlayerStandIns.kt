// Stand-in for the video_player_android plugin (io.flutter.plugins.videoplayer), which the project does not hold and
// no registry here serves: only the members this project's merged classes call. No player exists here.
package io.flutter.plugins.videoplayer

class VideoPlayer {
  fun interface DisposeHandler {
    fun onDispose()
  }
}

class VideoPlayerPlugin {
  companion object {
    /** Releases a disposed player's channel; the stand-in opens none, so there is nothing to release. */
    @JvmStatic fun a(channel: Any?, playerId: String) {}
  }
}
