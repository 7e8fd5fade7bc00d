// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps.interactions;

public interface FeatureStateCallback {
  void onFeatureState(FeatureState featureState);
}
