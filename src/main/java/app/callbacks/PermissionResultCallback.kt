package app.callbacks

import io.flutter.plugin.common.MethodChannel

/**
 * Answers a pending permission request once its outcome is known. The kind only tags what was
 * asked: 0 location, 1 background location, 2 notifications.
 */
class PermissionResultCallback(val result: MethodChannel.Result, val kind: Int) {
    fun invoke(granted: Boolean) = result.success(granted)
}
