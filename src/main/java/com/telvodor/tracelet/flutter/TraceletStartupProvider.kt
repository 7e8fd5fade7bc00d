package com.telvodor.tracelet.flutter

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.telvodor.tracelet.flutter.service.HeadlessTaskService
import com.telvodor.tracelet.sdk.TraceletBootstrap
import com.telvodor.tracelet.sdk.TraceletEventSender

/**
 * Runs when the process starts, before any Flutter engine or SDK service: hands the SDK the
 * factory of its event sender. It serves no data.
 */
class TraceletStartupProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        TraceletBootstrap.INSTANCE.headlessDispatcherFactory = { context: Context -> PluginCallInvoker(createHeadlessService(context), 3) }
        TraceletBootstrap.INSTANCE.eventSenderFactory = { context: Context -> createEventDispatcher(context) }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        /** The SDK's event sender: the plugin's process-wide fan-out. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun createEventDispatcher(context: Context): TraceletEventSender = TraceletAndroidPlugin.events.also {
            it.headless = TraceletBootstrap.INSTANCE.headlessDispatcherFactory?.invoke(context) as ((String, Map<*, *>?) -> Any?)?
        }

        /** The headless Dart task runner of this process. */
        @JvmStatic
        fun createHeadlessService(context: Context): HeadlessTaskService = HeadlessTaskService(context.applicationContext)

        /** A merged lambda's body: an SDK event for headless Dart. */
        @JvmStatic
        fun invokeHeadless(service: HeadlessTaskService, taskName: String, payload: Map<*, *>?): Any = service.dispatch(taskName, payload)
    }
}
