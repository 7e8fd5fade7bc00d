// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps.interactions;

import com.mapbox.bindgen.Expected;

public interface QueryRenderedFeaturesetFeaturesCallback {
  void run(Expected expected);
}
