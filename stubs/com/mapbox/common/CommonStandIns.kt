// Stand-in for the Mapbox Common SDK (com.mapbox.common), which no registry here serves: the types this project names,
// and the SDK's own callback bodies that its merged classes call. Nothing is downloaded and no tiles exist.
package com.mapbox.common

import com.mapbox.bindgen.Expected

class TileRegion

class TileRegionEstimateResult

class TileRegionEstimateProgress

class TileRegionLoadProgress

object MapboxTracing {
  @JvmField var platformTracingEnabled = false
}

enum class LoggingLevel

enum class LifecycleState

class MovementInfo

fun interface MovementModeObserver {
  fun onMovementInfoChanged(info: MovementInfo)
}

fun interface BatteryMonitorObserver {
  fun onBatteryState(state: Expected<*, *>)
}

fun interface LifecycleObserver {
  fun onLifecycleStateChanged(state: LifecycleState)
}

class LifecycleMonitorAndroid {
  companion object {
    /** Tells the observer held as the entry's key of the new state. */
    @JvmStatic fun b(entry: Map.Entry<*, *>, state: LifecycleState) {
      (entry.key as LifecycleObserver).onLifecycleStateChanged(state)
    }
  }
}

class LifecycleUtils {
  companion object {
    @JvmStatic fun c(callback: Function1<Any?, Any?>, state: LifecycleState) {
      callback(state)
    }
  }
}
