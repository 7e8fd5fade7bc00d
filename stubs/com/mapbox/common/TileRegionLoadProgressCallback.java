// Stand-in for the Mapbox Common SDK (com.mapbox.common), which no registry here serves.
package com.mapbox.common;

public interface TileRegionLoadProgressCallback {
  void run(TileRegionLoadProgress progress);
}
