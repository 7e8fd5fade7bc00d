// Stand-in for the Mapbox Maps SDK's style type PromoteId (com.mapbox.maps.extension.style.types), which no registry
// here serves.
package com.mapbox.maps.extension.style.types

class PromoteId(val propertyName: String, val sourceId: String? = null) {
  companion object {
    /** The promoted property for the given source layer: this one's, when it names no source or that one. */
    @JvmStatic fun a(promoteId: PromoteId, sourceLayer: String): Any? =
      if (promoteId.sourceId == null || promoteId.sourceId == sourceLayer) promoteId.propertyName else null
  }
}
