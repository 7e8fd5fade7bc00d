package com.telvodor.tracelet.flutter.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.view.FlutterCallbackInformation
import io.flutter.plugin.common.MethodChannel

/**
 * Runs the Dart callbacks registered through registerHeadlessTask while no UI engine listens: a headless
 * engine of its own runs Dart's callback dispatcher (the first handle), and each SDK event goes to it, with
 * the registered handles, on [CHANNEL]. The handles are kept in preferences so that a process started by
 * the system still has them.
 */
class HeadlessTaskService(private val context: Context) {
    private val prefs = context.getSharedPreferences("tracelet_headless", Context.MODE_PRIVATE)
    internal val engine by lazy {
        FlutterEngine(context).also {
            val dispatcher = FlutterCallbackInformation.lookupCallbackInformation(checkNotNull(handles()?.firstOrNull()))
            val bundle = FlutterInjector.instance().flutterLoader().findAppBundlePath()
            it.dartExecutor.executeDartCallback(DartExecutor.DartCallback(context.assets, bundle, dispatcher))
        }
    }
    private val channel by lazy { MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL) }
    private val main = Handler(Looper.getMainLooper())

    /** Dart's handles: the headless dispatcher's, then the task's. */
    fun register(handles: List<Long?>) {
        prefs.edit().putString(KEY, handles.joinToString(",") { it?.toString() ?: "" }).apply()
    }

    private fun handles(): List<Long?>? =
        prefs.getString(KEY, null)?.split(",")?.map { it.toLongOrNull() }

    /** Hands one event to the headless Dart task; without registered handles it is dropped. */
    fun dispatch(taskName: String, payload: Map<*, *>?): Any {
        val handles = handles()?.takeIf { it.firstOrNull() != null } ?: return Unit
        main.post { channel.invokeMethod(taskName, mapOf("handles" to handles, "payload" to payload)) }
        return Unit
    }

    companion object {
        const val CHANNEL = "com.telvodor.tracelet/headless"
        private const val KEY = "handles"
    }
}
