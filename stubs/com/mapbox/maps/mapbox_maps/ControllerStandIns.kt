// Stand-in for the mapbox_maps_flutter plugin's controllers (com.mapbox.maps.mapbox_maps), which no registry here
// serves: the callback bodies that this project's merged classes call. Results go to the callback they belong to;
// nothing renders.
package com.mapbox.maps.mapbox_maps

import android.util.Log
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.deliver
import com.mapbox.common.LoggingLevel
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.PerformanceStatistics
import com.mapbox.maps.StyleLoaded
import com.mapbox.maps.interactions.FeatureState
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetFeatureId

/** Logs a failed kotlin.Result that a call to the Dart side answered with. */
internal fun logFailure(tag: String, result: Any?): Any {
  (result as Result<*>).exceptionOrNull()?.let { Log.w(tag, "call to Dart failed", it) }
  return Unit
}

class MapInterfaceController {
  companion object {
    @JvmStatic fun b(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun e(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun h(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun j(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun l(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun m(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun n(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun p(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)

    @JvmStatic fun d(callback: Function1<Any?, Any?>, channelName: String, expected: Expected<*, *>) = deliver(callback, expected)

    @JvmStatic fun f(callback: Function1<Any?, Any?>, featureset: FeaturesetDescriptor, expected: Expected<*, *>) =
      deliver(callback, expected)

    @JvmStatic fun i(
      callback: Function1<Any?, Any?>,
      featureset: FeaturesetDescriptor,
      featureId: FeaturesetFeatureId,
      expected: Expected<*, *>,
    ) = deliver(callback, expected)

    @JvmStatic fun g(callback: Function1<Any?, Any?>, featureState: FeatureState) {
      callback(Result.success(featureState))
    }

    @JvmStatic fun o(callback: Function1<Any?, Any?>, features: List<*>) {
      callback(Result.success(features))
    }
  }
}

class StyleDefaultViewportState {
  companion object {
    /** Once the style is loaded, the default viewport hands its camera to the observer. */
    @JvmStatic fun c(observer: Function1<Any?, Any?>, state: StyleDefaultViewportState, loaded: StyleLoaded) {
      observer(CameraOptions())
    }
  }
}

class MapRecorderController {
  companion object {
    @JvmStatic fun a(callback: Function1<Any?, Any?>): Any? = callback(Result.success(Unit))
  }
}

class GestureController {
  companion object {
    @JvmStatic fun a(result: Any?) = logFailure("GestureController", result)
    @JvmStatic fun d(result: Any?) = logFailure("GestureController", result)
    @JvmStatic fun e(result: Any?) = logFailure("GestureController", result)
    @JvmStatic fun f(result: Any?) = logFailure("GestureController", result)
  }
}

class InteractionsController {
  companion object {
    @JvmStatic fun b(result: Any?) = logFailure("InteractionsController", result)
    @JvmStatic fun c(result: Any?) = logFailure("InteractionsController", result)
    @JvmStatic fun d(result: Any?) = logFailure("InteractionsController", result)
    @JvmStatic fun f(result: Any?) = logFailure("InteractionsController", result)
    @JvmStatic fun k(result: Any?) = logFailure("InteractionsController", result)
    @JvmStatic fun l(result: Any?) = logFailure("InteractionsController", result)
  }
}

class LoggingController {
  companion object {
    @JvmStatic fun a(result: Any?) = logFailure("LoggingController", result)

    @JvmStatic fun b(level: LoggingLevel, message: String) {
      Log.i("Mapbox", "$level: $message")
    }
  }
}

class PerformanceStatisticsController {
  @Volatile var lastStatistics: PerformanceStatistics? = null

  companion object {
    @JvmStatic fun a(controller: PerformanceStatisticsController, statistics: PerformanceStatistics) {
      controller.lastStatistics = statistics
    }

    @JvmStatic fun b(result: Any?) = logFailure("PerformanceStatisticsController", result)
  }
}
