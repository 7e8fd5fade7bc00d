package com.telvodor.tracelet.flutter

import com.telvodor.tracelet.TraceletEventApi
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The Flutter plugin: on attach, the host API answers on the engine's messenger and the engine's
 * event API joins the process-wide [events] sender; on detach both are undone.
 */
class TraceletAndroidPlugin : FlutterPlugin {
    private var dispatcher: EventDispatcher? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val sdk = TraceletSdk.getInstance(binding.applicationContext)
        TraceletHostApi.setUp(binding.binaryMessenger, TraceletHostApiImpl(sdk))
        dispatcher = EventDispatcher(TraceletEventApi(binding.binaryMessenger)).also { events.add(it) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        TraceletHostApi.setUp(binding.binaryMessenger, null)
        dispatcher?.let { events.remove(it) }
        dispatcher = null
    }

    internal companion object {
        /** Every SDK event goes here; it reaches each attached engine and the live-location tap. */
        val events = MultiEventSender()
    }
}
