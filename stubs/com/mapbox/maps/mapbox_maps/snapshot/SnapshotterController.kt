// Stand-in for the mapbox_maps_flutter plugin's snapshotter (com.mapbox.maps.mapbox_maps.snapshot), which no registry
// here serves.
package com.mapbox.maps.mapbox_maps.snapshot

import android.graphics.Bitmap
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.deliver

class SnapshotterController {
  companion object {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, bitmap: Bitmap?, error: String?) {
      callback(if (bitmap != null) Result.success(bitmap) else Result.failure(RuntimeException(error ?: "no snapshot")))
    }

    @JvmStatic fun b(callback: Function1<Any?, Any?>, expected: Expected<*, *>) = deliver(callback, expected)
  }
}
