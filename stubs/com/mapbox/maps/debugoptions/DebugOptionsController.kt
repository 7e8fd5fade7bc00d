// Stand-in for the Mapbox Maps SDK's debug overlays (com.mapbox.maps.debugoptions), which no registry here serves.
// Nothing is drawn; the last camera change is kept.
package com.mapbox.maps.debugoptions

import com.mapbox.maps.CameraChangedCoalesced

class DebugOptionsController {
  @Volatile var lastCameraChange: CameraChangedCoalesced? = null

  companion object {
    @JvmStatic fun a(controller: DebugOptionsController, coalesced: CameraChangedCoalesced) {
      controller.lastCameraChange = coalesced
    }
  }
}
