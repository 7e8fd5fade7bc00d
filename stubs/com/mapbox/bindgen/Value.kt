// Stand-in for the Mapbox SDK's Value (com.mapbox.bindgen), which no registry here serves: a wrapped JSON-like value.
package com.mapbox.bindgen

class Value(val contents: Any?)
