// Stand-in for the Mapbox Maps SDK's renderer (com.mapbox.maps.renderer), which no registry here serves. Nothing
// renders: a snapshot is answered with no bitmap.
package com.mapbox.maps.renderer

import com.mapbox.maps.MapView

class RenderEvent

enum class RendererError

fun interface RendererSetupErrorListener {
  fun onError(error: RendererError)
}

class MapboxRenderer {
  companion object {
    @JvmStatic fun b(listener: MapView.OnSnapshotReady, renderer: MapboxRenderer, flag: Boolean) {
      listener.onSnapshotReady(null)
    }
  }
}

class MapboxRenderThread {
  val events = ArrayList<RenderEvent>()

  companion object {
    /** Queues the event; no frame is ever drawn here. */
    @JvmStatic fun g(thread: MapboxRenderThread, event: RenderEvent) {
      synchronized(thread.events) { thread.events.add(event) }
    }
  }
}
