// Stand-in for the firebase_core Flutter plugin's Pigeon types (io.flutter.plugins.firebase.core), which the project
// does not hold and no registry here serves: only the types this project names.
package io.flutter.plugins.firebase.core;

public final class GeneratedAndroidFirebaseCore {
  private GeneratedAndroidFirebaseCore() {}

  /** The options a Firebase app is initialised with. */
  public static final class CoreFirebaseOptions {
    public String apiKey;
    public String appId;
    public String projectId;
  }

  public interface Result<T> {
    void success(T result);

    void error(Throwable error);
  }

  public interface VoidResult {
    void success();

    void error(Throwable error);
  }
}
