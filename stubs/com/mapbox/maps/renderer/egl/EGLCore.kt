// Stand-in for the Mapbox Maps SDK's EGL core (com.mapbox.maps.renderer.egl), which no registry here serves.
package com.mapbox.maps.renderer.egl

import com.mapbox.maps.renderer.RendererError
import com.mapbox.maps.renderer.RendererSetupErrorListener
import java.util.HashSet
import java.util.LinkedList

class EGLCore {
  companion object {
    /** Tells every registered setup-error listener of the error. */
    @JvmStatic fun a(listeners: HashSet<*>, error: RendererError) {
      for (listener in listeners) (listener as RendererSetupErrorListener).onError(error)
    }

    @JvmStatic fun b(listeners: LinkedList<Any?>, listener: RendererSetupErrorListener) {
      listeners.add(listener)
    }
  }
}
