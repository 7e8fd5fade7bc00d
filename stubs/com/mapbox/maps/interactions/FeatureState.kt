// Stand-in for the Mapbox Maps SDK (com.mapbox.maps.interactions), which no registry here serves.
package com.mapbox.maps.interactions

class FeatureState
