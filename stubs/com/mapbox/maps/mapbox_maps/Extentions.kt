// Stand-in for the mapbox_maps_flutter plugin's extension functions (com.mapbox.maps.mapbox_maps.ExtentionsKt), which
// no registry here serves: the transformers that hand a value to the waiting callback.
package com.mapbox.maps.mapbox_maps

fun a(callback: Function1<Any?, Any?>, value: Any?): Any? = callback(Result.success(value))

fun d(callback: Function1<Any?, Any?>, value: Any?): Any? = callback(Result.success(value))
