// Stand-in for the Mapbox Maps SDK's style type PromoteId (com.mapbox.maps.extension.style.types), which no registry
// here serves.
package com.mapbox.maps.extension.style.types

/** The feature property promoted to the feature id. */
class PromoteId(val propertyName: String) {
  companion object {
    /** The promoted property, whichever source layer asks. */
    @JvmStatic fun a(promoteId: PromoteId, sourceLayer: String): Any? = promoteId.propertyName
  }
}
