// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps;

import java.util.List;

public interface QueryRenderedFeaturesCallback {
  void onQueryRenderedFeatures(List features);
}
