// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
  /** Where the app's compiled Dart and assets lie, as a packaged app has them. */
  public String findAppBundlePath() {
    return "flutter_assets";
  }

  public String getLookupKeyForAsset(String asset) {
    return "flutter_assets/" + asset;
  }

  public String getLookupKeyForAsset(String asset, String packageName) {
    return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
  }
}
