// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps;

public interface StylePackLoadProgressCallback {
  void run(StylePackLoadProgress progress);
}
