// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
  public String getLookupKeyForAsset(String asset) {
    return "flutter_assets/" + asset;
  }

  public String getLookupKeyForAsset(String asset, String packageName) {
    return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
  }
}
