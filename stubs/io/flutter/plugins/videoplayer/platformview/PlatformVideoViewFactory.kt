// Stand-in for the video_player_android plugin's platform-view factory (io.flutter.plugins.videoplayer.platformview),
// which no registry here serves: only the player lookup its callers implement.
package io.flutter.plugins.videoplayer.platformview

import io.flutter.plugins.videoplayer.VideoPlayer

class PlatformVideoViewFactory {
  fun interface VideoPlayerProvider {
    fun getVideoPlayer(playerId: Long?): VideoPlayer?
  }
}
