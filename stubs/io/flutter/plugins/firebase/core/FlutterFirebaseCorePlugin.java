// Stand-in for the firebase_core Flutter plugin (io.flutter.plugins.firebase.core), which the project does not hold
// and no registry here serves: the task bodies this project's merged classes call. No Firebase server is reached; an
// app is the options it was initialised with.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterFirebaseCorePlugin {
  final Map<String, GeneratedAndroidFirebaseCore.CoreFirebaseOptions> apps = new ConcurrentHashMap<>();

  /** Initialises the named app with the options and completes the task with them. */
  public static void k(
      FlutterFirebaseCorePlugin plugin,
      GeneratedAndroidFirebaseCore.CoreFirebaseOptions options,
      String appName,
      TaskCompletionSource<Object> source) {
    plugin.apps.put(appName, options);
    source.setResult(options);
  }

  public static void h(GeneratedAndroidFirebaseCore.VoidResult result, Task<?> task) {
    if (task.isSuccessful()) {
      result.success();
    } else {
      result.error(task.getException());
    }
  }

  @SuppressWarnings("unchecked")
  public static void o(GeneratedAndroidFirebaseCore.Result result, Task<?> task) {
    if (task.isSuccessful()) {
      result.success(task.getResult());
    } else {
      result.error(task.getException());
    }
  }
}
