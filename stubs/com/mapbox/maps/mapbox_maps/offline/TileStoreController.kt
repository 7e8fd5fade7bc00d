// Stand-in for the mapbox_maps_flutter plugin's TileStoreController (com.mapbox.maps.mapbox_maps.offline), which no
// registry here serves. The tile store's answers are posted to the main thread and handed to the waiting callback
// through this package's runnables; no tile region is ever downloaded.
package com.mapbox.maps.mapbox_maps.offline

import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.bindgen.deliver
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionEstimateProgress
import com.mapbox.common.TileRegionEstimateResult
import com.mapbox.common.TileRegionLoadProgress

class TileStoreController {
  companion object {
    @JvmStatic fun x(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun j(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun n(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun m(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun f(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)

    private fun post(callback: Function1<Any?, Any?>, expected: Expected<*, *>, kind: Int) {
      OfflineController.mainHandler.post(a_2(callback, expected, kind))
    }

    @JvmStatic fun a(controller: TileStoreController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) = post(callback, expected, 4)
    @JvmStatic fun o(controller: TileStoreController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) = post(callback, expected, 5)
    @JvmStatic fun b(controller: TileStoreController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) = post(callback, expected, 6)
    @JvmStatic fun u(controller: TileStoreController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) = post(callback, expected, 7)
    @JvmStatic fun e(controller: TileStoreController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) = post(callback, expected, 8)

    @JvmStatic fun t(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: TileStoreController, id: String) =
      deliver(callback, expected)

    @JvmStatic fun k(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: TileStoreController, id: String) =
      deliver(callback, expected)

    @JvmStatic fun i(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: TileStoreController, id: String) {
      OfflineController.mainHandler.post(d_2(callback, expected, controller, id, 0))
    }

    @JvmStatic fun c(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: TileStoreController, id: String) {
      OfflineController.mainHandler.post(d_2(callback, expected, controller, id, 1))
    }

    /** Progress goes to the Dart side's progress stream, which the stand-in has not: it is dropped. */
    @JvmStatic fun g(controller: TileStoreController, id: String, progress: TileRegionLoadProgress) {}

    @JvmStatic fun h(controller: TileStoreController, id: String, progress: TileRegionEstimateProgress) {}

    @JvmStatic fun l(value: Value): Any? = value.contents
    @JvmStatic fun y(regions: List<*>): Any = regions
    @JvmStatic fun p(result: TileRegionEstimateResult): Any = result
    @JvmStatic fun q(region: TileRegion): Any = region
  }
}
