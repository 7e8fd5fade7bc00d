package app.camera

import com.posthog.PostHogEvent
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.PhysicalSource
import state.ScreenState

/** Small single-argument functions, selected by [kind]. */
class PropertyMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            o as Unit
            true
        }
        1 -> when (o) {
            is Array<*> -> o.joinToString(prefix = "[", postfix = "]", transform = PropertyMapper(1) as (Any?) -> CharSequence)
            else -> o.toString()
        }
        2 -> {
            o as List<*>
            Unit
        }
        3 -> (o as URL).openConnection() as HttpURLConnection
        4 -> {
            o as String
            "?"
        }
        5 -> {
            val (key, value) = o as Map.Entry<String, Any?>
            // Booleans and numbers stay unquoted; other values are trimmed and cut to a length of
            // 96.
            val s = when (value) {
                null         -> "null"
                is Boolean, is Number -> value.toString()
                else         -> value.toString().trim().take(96)
            }
            // An empty rendered value drops the entry by returning null.
            if (s.length > 0) "$key=$s" else null
        }
        6 -> (o as LiveLocationV2Runtime).copy(
            collectorStartFailure = null,
        )
        7 -> (o as LiveLocationV2Runtime).copy(
            tapBlockedReason = "missing_config",
        )
        8 -> (o as LiveLocationV2Runtime).copy(
            lastNativeUploadError = null,
            nativeUploadInFlight = false, uploadInFlightSince = null,
        )
        // Any other start failure already recorded is kept. lastError is overwritten only when it
        // is null or already raw_fix_stalled.
        9 -> (o as LiveLocationV2Runtime).let { runtime ->
            if (runtime.collectorStartFailure == null ||
                runtime.collectorStartFailure == "raw_fix_stalled") {
                runtime.copy(
                    collectorStartFailure = "raw_fix_stalled",
                    lastError = "raw_fix_stalled".takeIf { runtime.lastError == null || runtime.lastError == "raw_fix_stalled" } ?: runtime.lastError,
                )
            } else {
                runtime
            }
        }
        // The tap counts as active only for TRACELET_NATIVE_TAP sources.
        10 -> (o as LiveLocationV2Runtime).copy(
            uploadLoopRunning = (o as LiveLocationV2Runtime).uploadLoopRunning,
            locationUpdatesRegistered = true,
            tapActive = (o as LiveLocationV2Runtime).physicalSource == PhysicalSource.TRACELET_NATIVE_TAP,
        )
        // The same reason goes into lastError and collectorStartFailure, and any tracking block is
        // lifted.
        11 -> (o as LiveLocationV2Runtime).copy(
            locationUpdatesRegistered = false,
            lastError = "foreground_service_start_not_allowed",
            collectorStartFailure = "foreground_service_start_not_allowed",
            serviceReady = false,
            tapBlockedReason = "none",
        )
        // Clears the upload in-flight state like kind 8 but keeps a reason instead of clearing it.
        12 -> (o as LiveLocationV2Runtime).copy(
            lastNativeUploadError = "watchdog_inflight_reset",
            nativeUploadInFlight = false,
            uploadInFlightSince = null,
        )
        // Negative bytes format unsigned: 10 gives "0a", -1 gives "ff".
        13 -> "%02x".format(o as Byte)
        14 -> o as UUID
        15 -> {
            o as Thread
            true
        }
        16 -> false
        17 -> (o as ScreenState).status
        18 -> (o as ScreenState).detail
        19 -> (o as ScreenState).note
        20 -> {
            o as PostHogEvent
            "snapshot"
        }
        21 -> (o as PostHogEvent).isFatalExceptionEvent()
        22 -> (o as ScreenState).hint
        23 -> (o as ScreenState).status
        24 -> (o as ScreenState).banner.message
        25 -> (o as ScreenState).detail
        26 -> (o as ScreenState).note
        27 -> "Event ${(o as PostHogEvent).event}"
        28 -> (o as PostHogEvent).isFatalExceptionEvent()
        else -> (o as ScreenState).banner.title
    }
}
