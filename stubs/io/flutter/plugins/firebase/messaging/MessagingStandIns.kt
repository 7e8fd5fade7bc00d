// Stand-in for the firebase_messaging Flutter plugin (io.flutter.plugins.firebase.messaging), which the project does
// not hold and no registry here serves: only the members this project's merged classes call. Their callers don't say
// which of the plugin's tasks each numbered task body is, so those fail their task with an error that says so. No
// Firebase server is reached and no Dart isolate runs.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import android.os.Handler
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.RemoteMessage
import io.flutter.embedding.engine.FlutterShellArgs
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import remote.RemoteMessageHolder

/** The plugin, with the channel over which Dart hears of messages and tokens. */
class FlutterFirebaseMessagingPlugin(private val channel: MethodChannel) {
  companion object {
    private fun unknown(source: TaskCompletionSource<Any?>, task: String) =
      source.setException(UnsupportedOperationException("the messaging plugin's $task is not in this build"))

    /** A message as Dart reads it. */
    private fun toMap(message: RemoteMessage): Map<String, Any?> =
      mapOf("messageId" to message.messageId, "from" to message.from, "sentTime" to message.sentTime, "data" to message.data)

    @JvmStatic fun completeWithError(message: String?, source: TaskCompletionSource<Any?>) = source.setException(Exception(message))

    @JvmStatic fun runFirstPluginTask(plugin: FlutterFirebaseMessagingPlugin, source: TaskCompletionSource<Any?>) = unknown(source, "first plugin task")

    @JvmStatic fun runSecondPluginTask(plugin: FlutterFirebaseMessagingPlugin, source: TaskCompletionSource<Any?>) = unknown(source, "second plugin task")

    @JvmStatic fun runThirdPluginTask(plugin: FlutterFirebaseMessagingPlugin, source: TaskCompletionSource<Any?>) = unknown(source, "third plugin task")

    @JvmStatic fun runFourthPluginTask(plugin: FlutterFirebaseMessagingPlugin, source: TaskCompletionSource<Any?>) = unknown(source, "fourth plugin task")

    @JvmStatic fun runFirstMapTask(arguments: Map<*, *>, source: TaskCompletionSource<Any?>) = unknown(source, "first task with arguments")

    @JvmStatic fun runSecondMapTask(arguments: Map<*, *>, source: TaskCompletionSource<Any?>) = unknown(source, "second task with arguments")

    @JvmStatic fun runThirdMapTask(arguments: Map<*, *>, source: TaskCompletionSource<Any?>) = unknown(source, "third task with arguments")

    @JvmStatic fun runFourthMapTask(arguments: Map<*, *>, source: TaskCompletionSource<Any?>) = unknown(source, "fourth task with arguments")

    @JvmStatic fun runFirstCallbackTask(source: TaskCompletionSource<Any?>) = unknown(source, "first task")

    @JvmStatic fun runSecondCallbackTask(source: TaskCompletionSource<Any?>) = unknown(source, "second task")

    /** Completes the task with the held message as Dart reads it, or none. */
    @JvmStatic fun runMessageHolderTask(holder: RemoteMessageHolder, source: TaskCompletionSource<Any?>) =
      source.setResult(holder.message?.let(::toMap))

    /** Answers the Dart call with the task's result or its error. */
    @JvmStatic fun onTaskComplete(plugin: FlutterFirebaseMessagingPlugin, result: MethodChannel.Result, task: Task<*>) {
      if (task.isSuccessful) result.success(task.result) else result.error("firebase_messaging", task.exception?.message, null)
    }

    /** Completes the permission request with the status the user gave, in the settings map. */
    @JvmStatic fun completePermissionRequest(settings: HashMap<String, Any?>, source: TaskCompletionSource<Any?>, status: Int) {
      settings["status"] = status
      source.setResult(settings)
    }

    /** A message came while the app is open: Dart hears of it. */
    @JvmStatic fun onMessagingValueChanged(plugin: FlutterFirebaseMessagingPlugin, message: RemoteMessage?) {
      if (message != null) plugin.channel.invokeMethod("onMessage", toMap(message))
    }

    /** The token changed: Dart hears the new one. */
    @JvmStatic fun onStringValueChanged(plugin: FlutterFirebaseMessagingPlugin, token: String?) =
      plugin.channel.invokeMethod("onTokenRefresh", token)
  }
}

/** Starts the background Dart isolate that handles messages while no activity runs. */
class FlutterFirebaseMessagingBackgroundExecutor {
  /** The shell arguments and Dart callback the isolate was started with; none until then. */
  @Volatile private var shellArgs: FlutterShellArgs? = null
  @Volatile private var callbackHandle = 0L

  companion object {
    /** Starts the isolate on the handler's thread. */
    @JvmStatic fun runOnHandler(
      executor: FlutterFirebaseMessagingBackgroundExecutor, loader: FlutterLoader, handler: Handler, shellArgs: FlutterShellArgs?, callbackHandle: Long
    ) {
      handler.post(BackgroundExecutorTask(executor, loader, shellArgs, callbackHandle))
    }

    /** Starts the isolate with the shell arguments and the Dart callback. */
    @JvmStatic fun runWithShellArgs(
      executor: FlutterFirebaseMessagingBackgroundExecutor, loader: FlutterLoader, shellArgs: FlutterShellArgs?, callbackHandle: Long
    ) {
      executor.shellArgs = shellArgs
      executor.callbackHandle = callbackHandle
    }
  }
}

class FlutterFirebaseMessagingBackgroundService {
  companion object {
    /** The messages waiting for the background isolate. */
    private val pending = ConcurrentLinkedQueue<RemoteMessage>()

    /** Queues the message the Intent carries for the background isolate and releases the thread waiting on it. */
    @JvmStatic fun processIntent(intent: Intent, latch: CountDownLatch) {
      intent.extras?.let { pending.add(RemoteMessage(it)) }
      latch.countDown()
    }
  }
}

class FlutterFirebasePermissionManager {
  fun interface RequestPermissionsSuccessCallback {
    fun onSuccess(result: Int)
  }
}

fun interface ErrorCallback {
  fun onError(message: String?)
}
