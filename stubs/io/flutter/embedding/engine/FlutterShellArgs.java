// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
package io.flutter.embedding.engine;

public final class FlutterShellArgs {}
