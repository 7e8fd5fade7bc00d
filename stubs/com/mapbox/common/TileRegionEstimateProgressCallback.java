// Stand-in for the Mapbox Common SDK (com.mapbox.common), which no registry here serves.
package com.mapbox.common;

public interface TileRegionEstimateProgressCallback {
  void run(TileRegionEstimateProgress progress);
}
