// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
// No Dart program is compiled in here, so no callback table is looked up: a handle stands for the callback it names.
package io.flutter.view;

public final class FlutterCallbackInformation {
  public final String callbackName;
  public final String callbackClassName;
  public final String callbackLibraryPath;

  private FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
    this.callbackName = callbackName;
    this.callbackClassName = callbackClassName;
    this.callbackLibraryPath = callbackLibraryPath;
  }

  public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
    return new FlutterCallbackInformation("callback " + handle, "", "");
  }
}
