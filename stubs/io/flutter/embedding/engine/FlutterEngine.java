// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plugins are kept by class and attached to the engine, and to the activity where ActivityAware.
 * Unlike the real engine, construction loads no native library and starts no Dart, and add ignores
 * service, broadcast-receiver and content-provider awareness.
 */
public class FlutterEngine {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private ActivityPluginBinding activityBinding;

  private final PluginRegistry registry =
      new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
          if (plugins.containsKey(plugin.getClass())) {
            return;
          }
          plugins.put(plugin.getClass(), plugin);
          plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
          if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
          }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
          return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
          return plugins.get(pluginClass);
        }
      };

  public FlutterEngine(Context context) {
    this.context = context;
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return registry;
  }

  /** Called by FlutterActivity, as the embedding's activity control surface does. */
  public void attachToActivity(ActivityPluginBinding binding) {
    activityBinding = binding;
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(binding);
      }
    }
  }

  public void destroy() {
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware && activityBinding != null) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
      plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }
    plugins.clear();
    activityBinding = null;
  }
}
