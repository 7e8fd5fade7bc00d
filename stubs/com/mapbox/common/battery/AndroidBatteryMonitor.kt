// Stand-in for the Mapbox Common SDK's battery monitor (com.mapbox.common.battery), which no registry here serves.
package com.mapbox.common.battery

import com.mapbox.bindgen.Expected
import com.mapbox.common.BatteryMonitorObserver

class AndroidBatteryMonitor {
  companion object {
    @JvmStatic fun a(observer: BatteryMonitorObserver, state: Expected<*, *>) {
      observer.onBatteryState(state)
    }
  }
}
