// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: the reply to
// isLocationServiceEnabled.
package app.listeners

import io.flutter.plugin.common.MethodChannel

/** Answers Dart whether location services are on. */
class ServiceEnabledListener {
    lateinit var result: MethodChannel.Result

    fun onServiceResult(enabled: Boolean) = result.success(enabled)
}
