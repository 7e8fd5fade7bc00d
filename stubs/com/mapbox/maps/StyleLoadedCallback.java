// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps;

public interface StyleLoadedCallback {
  void run(StyleLoaded loaded);
}
