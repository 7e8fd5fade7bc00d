// Stand-in for the mapbox_maps_flutter plugin's viewport transitions (com.mapbox.maps.mapbox_maps.ViewportControllerKt),
// which no registry here serves. No camera moves: a transition ends at once.
package com.mapbox.maps.mapbox_maps

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.mapbox_maps.pigeons._EasingViewportTransitionOptions
import com.mapbox.maps.mapbox_maps.pigeons._FlyViewportTransitionOptions

fun a(options: _EasingViewportTransitionOptions, viewport: Any?, camera: CameraOptions, continuation: Any?): Any? = Unit

fun b(options: _FlyViewportTransitionOptions, viewport: Any?, camera: CameraOptions, continuation: Any?): Any? = Unit
