package com.telvodor.tracelet.flutter

import com.telvodor.tracelet.TraceletEventApi
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.flutter.service.HeadlessTaskService
import com.telvodor.tracelet.sdk.PermissionManager
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

/**
 * The Flutter plugin: on attach, the host API answers on the engine's messenger and the engine's
 * event API joins the process-wide [events] sender; on detach both are undone. While an activity
 * hosts the engine, permission prompts run on it and its answers reach the SDK.
 */
class TraceletAndroidPlugin : FlutterPlugin, ActivityAware {
    private var dispatcher: EventDispatcher? = null
    private var sdk: TraceletSdk? = null
    private var activity: ActivityPluginBinding? = null
    private val permissionResults = PluginRegistry.RequestPermissionsResultListener { requestCode, _, _ ->
        val sdk = sdk ?: return@RequestPermissionsResultListener false
        // A location permission answered is a provider change.
        sdk.permissions.onRequestPermissionsResult(activity?.activity, requestCode).also {
            if (it && (requestCode == PermissionManager.LOCATION || requestCode == PermissionManager.FULL_ACCURACY)) sdk.providerChanged()
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val sdk = TraceletSdk.getInstance(binding.applicationContext).also { sdk = it }
        TraceletHostApi.setUp(binding.binaryMessenger, TraceletHostApiImpl(sdk) { activity?.activity })
        dispatcher = EventDispatcher(TraceletEventApi(binding.binaryMessenger)).also { events.add(it) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        TraceletHostApi.setUp(binding.binaryMessenger, null)
        dispatcher?.let { events.remove(it) }
        dispatcher = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding
        binding.addRequestPermissionsResultListener(permissionResults)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onDetachedFromActivity() {
        activity?.removeRequestPermissionsResultListener(permissionResults)
        activity = null
    }

    internal companion object {
        /** Every SDK event goes here; it reaches each attached engine and the live-location tap. */
        val events = MultiEventSender()

        /** Merged lambdas' bodies: an SDK event for headless Dart. */
        @JvmStatic
        fun invokeHeadless1(service: HeadlessTaskService, taskName: String, payload: Map<*, *>?): Any = service.dispatch(taskName, payload)

        @JvmStatic
        fun invokeHeadless2(service: HeadlessTaskService, taskName: String, payload: Map<*, *>?): Any = service.dispatch(taskName, payload)

        @JvmStatic
        fun invokeHeadless3(service: HeadlessTaskService, taskName: String, payload: Map<*, *>?): Any = service.dispatch(taskName, payload)

        /** A merged lambda's body: Dart's answer to a blocking call reaches the waiting thread. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun deliverDartReply(plugin: TraceletAndroidPlugin, reply: Map<String, Any?>, ref: kotlin.jvm.internal.Ref.ObjectRef<*>, latch: java.util.concurrent.CountDownLatch) {
            (ref as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = reply
            latch.countDown()
        }

        /** Body of the merged StaticFunctionDispatcher (0): the process's SDK for a context, as the plugin takes it. */
        @JvmStatic
        fun createForContext(context: android.content.Context): Any = TraceletSdk.getInstance(context)
    }
}
