package com.telvodor.tracelet.flutter.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.dispatch2.SwitchSupplier
import com.telvodor.tracelet.sdk.sync.DartSyncInterceptor
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterCallbackInformation
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The sync's hooks into Dart when no UI may be running: each call goes to the Dart callbacks Dart
 * registered ([handles]) in a headless engine of its own, which runs Dart's callback dispatcher (the first
 * handle), on [CHANNEL], and blocks the sync worker until Dart calls back `reply` with the call's id and
 * its result, or [timeoutMs] passes (then null).
 */
class HeadlessSyncInterceptor(
    internal val context: Context,
    private val handles: List<Long?>,
    private val timeoutMs: Long = 10_000,
) : DartSyncInterceptor {
    internal val engine by lazy {
        (SwitchSupplier(14, this).invoke() as FlutterEngine).also { engine ->
            handles.firstOrNull()?.let {
                val dispatcher = FlutterCallbackInformation.lookupCallbackInformation(it)
                val bundle = FlutterInjector.instance().flutterLoader().findAppBundlePath()
                engine.dartExecutor.executeDartCallback(DartExecutor.DartCallback(context.assets, bundle, dispatcher))
            }
        }
    }
    private val channel by lazy {
        MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler { call, result ->
                val args = call.arguments as? Map<*, *>
                val waiting = (args?.get("id") as? Number)?.let { id -> pending[id.toLong()] }
                if (call.method != "reply" || waiting == null) return@setMethodCallHandler result.notImplemented()
                waiting.first[0] = args["result"]
                waiting.second.countDown()
                result.success(null)
            }
        }
    }
    private val pending = ConcurrentHashMap<Long, Pair<Array<Any?>, CountDownLatch>>()
    private val ids = AtomicLong()
    private val main = Handler(Looper.getMainLooper())

    private fun ask(method: String, args: Map<String, Any?>): Any? {
        val id = ids.incrementAndGet()
        val answer = arrayOfNulls<Any?>(1) to CountDownLatch(1)
        pending[id] = answer
        try {
            main.post { channel.invokeMethod(method, args + mapOf("id" to id, "handles" to handles)) }
            return if (answer.second.await(timeoutMs, TimeUnit.MILLISECONDS)) answer.first[0] else null
        } finally {
            pending.remove(id)
        }
    }

    override fun requestTokenRefresh(): Boolean = ask("requestTokenRefresh", emptyMap()) == true

    override fun requestFreshHeaders(): Boolean = ask("requestFreshHeaders", emptyMap()) == true

    override fun requestSyncBody(chunk: List<Map<String, *>>): String? = ask("requestSyncBody", mapOf("records" to chunk)) as? String

    companion object {
        const val CHANNEL = "com.telvodor.tracelet/headless_sync"

        /** The headless engine the Dart hooks run in. */
        @JvmStatic
        fun createEngine(interceptor: HeadlessSyncInterceptor): FlutterEngine = FlutterEngine(interceptor.context)
    }
}
