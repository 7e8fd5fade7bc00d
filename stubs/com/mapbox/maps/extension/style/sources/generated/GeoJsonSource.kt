// Stand-in for the Mapbox style extension's GeoJsonSource (com.mapbox.maps.extension.style.sources.generated), which
// no registry here serves: the source id and the main-thread handler its data setter posts errors to.
package com.mapbox.maps.extension.style.sources.generated

import android.os.Handler
import android.os.Looper

class GeoJsonSource(val sourceId: String) {
  val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
}
