// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
// onCreate creates the engine and configures it; configureFlutterEngine registers the plugins of
// io.flutter.plugins.GeneratedPluginRegistrant, where the project has that class, as the real embedding does.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real FlutterActivity, onCreate shows no Flutter view and runs no Dart: it only makes
 * an engine, attaches a binding that keeps permission listeners, and configures the engine, and
 * onRequestPermissionsResult forwards results to those listeners itself.
 */
public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;
  private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    flutterEngine.attachToActivity(
        new ActivityPluginBinding() {
          @Override
          public Activity getActivity() {
            return FlutterActivity.this;
          }

          @Override
          public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
          }

          @Override
          public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
          }
        });
    configureFlutterEngine(flutterEngine);
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getMethod("registerWith", FlutterEngine.class)
          .invoke(null, flutterEngine);
    } catch (ClassNotFoundException e) {
      // The project has no plugins to register.
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
      listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (flutterEngine != null) {
      flutterEngine.destroy();
    }
  }
}
