/*
 * Adapts one stored object to three lookup interfaces. The two get methods treat it as a
 * FlutterLoader and ask for an asset's lookup key, with or without a package name. getVideoPlayer
 * treats it as a LongSparseArray of players keyed by id. Each method casts source on every call,
 * so a method whose expected type does not match the stored object throws ClassCastException.
 */
package io.flutter.plugins.videoplayer;

import android.util.LongSparseArray;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.videoplayer.platformview.PlatformVideoViewFactory;

/** Looks up asset keys through a {@link FlutterLoader} or players in a {@link LongSparseArray}, depending on {@code source}. */
public final class VideoPlayerLookup implements VideoPlayerPlugin.KeyForAssetFn, VideoPlayerPlugin.KeyForAssetAndPackageName, PlatformVideoViewFactory.VideoPlayerProvider {
   public final Object source;

   public VideoPlayerLookup(Object source) {
      super();
      this.source = source;
   }

   public final String get(String str) {
      FlutterLoader flutterLoader = (FlutterLoader)this.source;

      return flutterLoader.getLookupKeyForAsset(str);
   }

   public final String get(String asset, String packageName) {
      FlutterLoader flutterLoader = (FlutterLoader)this.source;

      return flutterLoader.getLookupKeyForAsset(asset, packageName);
   }

   /**
    * Unboxing a null id throws NullPointerException. An id with no entry makes LongSparseArray.get
    * return null.
    */
   public final VideoPlayer getVideoPlayer(Long value) {
      return (VideoPlayer)((LongSparseArray)this.source).get(value.longValue());
   }
}
