// Stand-in for the Mapbox Common SDK (com.mapbox.common), which no registry here serves.
package com.mapbox.common;

import com.mapbox.bindgen.Expected;

public interface TileRegionEstimateResultCallback {
  void run(Expected expected);
}
