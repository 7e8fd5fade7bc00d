// Stand-in for the mapbox_maps_flutter plugin's OfflineController (com.mapbox.maps.mapbox_maps.offline), which no
// registry here serves. The offline manager's answers are posted to the main thread and handed to the waiting
// callback through this package's runnables; no style pack is ever downloaded.
package com.mapbox.maps.mapbox_maps.offline

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.bindgen.deliver
import com.mapbox.maps.StylePack
import com.mapbox.maps.StylePackLoadProgress

class OfflineController {
  companion object {
    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic fun a(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun f(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun h(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
    @JvmStatic fun n(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)

    @JvmStatic fun e(controller: OfflineController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) {
      mainHandler.post(a_2(callback, expected, 0))
    }

    @JvmStatic fun k(controller: OfflineController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) {
      mainHandler.post(a_2(callback, expected, 1))
    }

    @JvmStatic fun q(controller: OfflineController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) {
      mainHandler.post(a_2(callback, expected, 2))
    }

    @JvmStatic fun m(controller: OfflineController, callback: Function1<Any?, Any?>, expected: Expected<*, *>) {
      mainHandler.post(a_2(callback, expected, 3))
    }

    @JvmStatic fun d(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: OfflineController, id: String) =
      deliver(callback, expected)

    @JvmStatic fun l(callback: Function1<Any?, Any?>, expected: Expected<*, *>, controller: OfflineController, id: String) {
      mainHandler.post { deliver(callback, expected) }
    }

    /** Load progress goes to the Dart side's progress stream, which the stand-in has not: it is dropped. */
    @JvmStatic fun b(controller: OfflineController, id: String, progress: StylePackLoadProgress) {}

    @JvmStatic fun c(stylePack: StylePack): Any = stylePack
    @JvmStatic fun g(stylePack: StylePack): Any = stylePack
    @JvmStatic fun j(stylePack: StylePack): Any = stylePack
    @JvmStatic fun o(stylePacks: List<*>): Any = stylePacks
    @JvmStatic fun p(value: Value): Any? = value.contents
  }
}
