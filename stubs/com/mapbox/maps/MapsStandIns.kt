// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves: the types this project names and
// the SDK's callback bodies that its merged classes call. Nothing renders: a snapshot has no bitmap, a style keeps
// the data it is given.
package com.mapbox.maps

import android.graphics.Bitmap
import android.util.Log
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.None
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class StylePack

class StylePackLoadProgress

class StyleLoaded

class CameraOptions

class CameraChangedCoalesced

class PerformanceStatistics

class GeoJSONSourceData(val data: Any?)

fun interface CameraChangedCoalescedCallback {
  fun run(coalesced: CameraChangedCoalesced)
}

fun interface PerformanceStatisticsCallback {
  fun run(statistics: PerformanceStatistics)
}

fun interface PlaybackFinished {
  fun run()
}

fun interface SnapshotOverlayCallback {
  fun run(overlay: Any?)
}

object MapboxLogger {
  @JvmStatic fun logE(tag: String, message: String) {
    Log.e(tag, message)
  }

  @JvmStatic fun logW(tag: String, message: String) {
    Log.w(tag, message)
  }
}

enum class MapLoadingErrorType { SOURCE }

data class MapLoadingError(
  val type: MapLoadingErrorType,
  val message: String,
  val sourceId: String?,
  val tileId: Any?,
  val timestamp: Date,
)

fun interface MapLoadingErrorDelegate {
  fun sendMapLoadingError(error: MapLoadingError)
}

/** The listeners the map reports to. */
class NativeObserver {
  val mapLoadingErrorListeners = CopyOnWriteArrayList<MapLoadingErrorDelegate>()
}

class MapboxMap(val nativeObserver: NativeObserver) {
  companion object {
    @JvmStatic fun t(observer: NativeObserver, error: MapLoadingError) {
      for (listener in observer.mapLoadingErrorListeners) listener.sendMapLoadingError(error)
    }

    @JvmStatic fun v(map: MapboxMap, error: MapLoadingError) = t(map.nativeObserver, error)
  }
}

/** A style that keeps the GeoJSON data set on each source and reports loading errors to its delegate. */
class MapboxStyleManager(val mapLoadingErrorDelegate: MapLoadingErrorDelegate) {
  private val sourceData = HashMap<String, GeoJSONSourceData>()

  fun setStyleGeoJSONSourceData(sourceId: String, dataId: String, data: GeoJSONSourceData): Expected<String, None> {
    synchronized(sourceData) { sourceData[sourceId] = data }
    return ExpectedFactory.createValue(None.getInstance())
  }
}

class MapController {
  companion object {
    /** Hands the coalesced camera change to the listener the controller registered. */
    @JvmStatic fun b(listener: Any?, coalesced: CameraChangedCoalesced) {
      @Suppress("UNCHECKED_CAST")
      (listener as Function1<Any?, Any?>)(coalesced)
    }
  }
}

class MapboxMapRecorder {
  companion object {
    @JvmStatic fun a(onFinished: Function0<Any?>) {
      onFinished()
    }
  }
}

class Snapshotter {
  companion object {
    /** Hands the snapshot result to the caller's callback: the bitmap, or the error text. */
    @JvmStatic fun b(snapshotter: Snapshotter, callback: SnapshotResultCallback, overlay: SnapshotOverlayCallback?, result: Expected<*, *>) {
      if (result.isValue) callback.onSnapshotResult(result.value as Bitmap?, null)
      else callback.onSnapshotResult(null, result.error.toString())
    }
  }
}

class MapView {
  fun interface OnSnapshotReady {
    fun onSnapshotReady(bitmap: Bitmap?)
  }
}
