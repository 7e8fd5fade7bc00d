// Stand-in for the Mapbox Common SDK's movement monitors (com.mapbox.common.movement), which no registry here serves.
package com.mapbox.common.movement

import com.mapbox.common.MovementInfo
import com.mapbox.common.MovementModeObserver

class AndroidMovementMonitor {
  companion object {
    @JvmStatic fun a(observer: MovementModeObserver, info: MovementInfo) {
      observer.onMovementInfoChanged(info)
    }
  }
}

class GoogleActivityRecognition {
  companion object {
    /** Hands the Play services answer to the waiting callback. */
    fun b(callback: Function1<Any?, Any?>, result: Any?) {
      callback(Result.success(result))
    }
  }
}
