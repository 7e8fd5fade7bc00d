// Stand-in for the Mapbox Common SDK's lazily built HTTP engine (com.mapbox.common.module.cronet), which no registry
// here serves.
package com.mapbox.common.module.cronet

class LazyEngine {
  companion object {
    @JvmStatic fun a(callback: Function1<Any?, Any?>, result: Any?) {
      callback(Result.success(result))
    }
  }
}
