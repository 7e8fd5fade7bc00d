// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: the callbacks that
// answer Dart with a position map or an error, as the merged LocationHandler names them (app.callbacks).
package app.callbacks

import android.location.Location
import app.errors.ErrorCodes
import app.locationclients.ErrorCallback
import app.locationclients.PositionCallback
import app.locationclients.PositionClient
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/** Receives a permission status. */
fun interface PermissionStatusCallback {
    fun onResult(status: Int)
}

/** The position as Dart reads it. */
internal fun Location.toPositionMap(): Map<String, Any?> = mapOf(
    "latitude" to latitude, "longitude" to longitude, "timestamp" to time,
    "altitude" to altitude, "accuracy" to accuracy.toDouble(), "heading" to bearing.toDouble(),
    "speed" to speed.toDouble(), "is_mocked" to isMock,
)

/** One getCurrentPosition request: the first position or error answers it and stops the client. */
class CurrentPositionCallback(
    private val owner: Any?,
    private val replySubmitted: BooleanArray,
    private val client: PositionClient,
    private val requestId: String?,
    private val result: MethodChannel.Result,
) : PositionCallback, ErrorCallback {
    override fun onPosition(location: Location?) {
        if (replySubmitted[0]) return
        replySubmitted[0] = true
        client.stopUpdates()
        result.success(location?.toPositionMap())
    }

    override fun onError(code: Int) {
        if (replySubmitted[0]) return
        replySubmitted[0] = true
        client.stopUpdates()
        result.error(ErrorCodes.code(code), ErrorCodes.description(code), null)
    }
}

/** The position stream: kinds 0 and 2 send positions, 1 and 3 errors, to the sink. */
class EventSinkCallback(private val sink: EventChannel.EventSink, private val kind: Int) : PositionCallback, ErrorCallback {
    override fun onPosition(location: Location?) {
        location?.let { sink.success(it.toPositionMap()) }
    }

    override fun onError(code: Int) = sink.error(ErrorCodes.code(code), ErrorCodes.description(code), null)
}

/** A method call's answer: kind 0 a permission status, 2 the last position, 1 and 3 an error. */
class ResultCallback(private val result: MethodChannel.Result, private val kind: Int) :
    PositionCallback, ErrorCallback, PermissionStatusCallback {
    override fun onResult(status: Int) = result.success(status - 1)

    override fun onPosition(location: Location?) = result.success(location?.toPositionMap())

    override fun onError(code: Int) = result.error(ErrorCodes.code(code), ErrorCodes.description(code), null)
}
