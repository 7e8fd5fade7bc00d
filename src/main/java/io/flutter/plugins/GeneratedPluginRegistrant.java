package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with an engine; FlutterActivity calls it when it configures
 * the engine.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new com.telvodor.tracelet.flutter.TraceletAndroidPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin tracelet_android, com.telvodor.tracelet.flutter.TraceletAndroidPlugin", e);
    }
  }
}
