// Stand-in for the Mapbox Common SDK's location service (com.mapbox.common.location), which no registry here serves.
// There is no Mapbox location engine here: asking for a device provider answers NOT_AVAILABLE, and callers take
// their own fallback.
package com.mapbox.common.location

import android.util.Log
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory

enum class AccuracyLevel { HIGH }

enum class LocationErrorCode { NOT_AVAILABLE }

data class LocationError(val code: LocationErrorCode, val message: String)

class IntervalSettings(val minimumInterval: Long?, val interval: Long?) {
  class Builder {
    private var minimumInterval: Long? = null
    private var interval: Long? = null

    fun minimumInterval(value: Long) = apply { minimumInterval = value }

    fun interval(value: Long) = apply { interval = value }

    fun build() = IntervalSettings(minimumInterval, interval)
  }
}

class LocationProviderRequest(val accuracy: AccuracyLevel?, val interval: IntervalSettings?, val displacement: Float?) {
  class Builder {
    private var accuracy: AccuracyLevel? = null
    private var interval: IntervalSettings? = null
    private var displacement: Float? = null

    fun accuracy(value: AccuracyLevel) = apply { accuracy = value }

    fun interval(value: IntervalSettings) = apply { interval = value }

    fun displacement(value: Float) = apply { displacement = value }

    fun build() = LocationProviderRequest(accuracy, interval, displacement)
  }
}

interface DeviceLocationProvider

class LocationService {
  /**
   * The request is never read and every call returns the same NOT_AVAILABLE error, whereas the
   * Mapbox SDK returns a device location provider built from the request when the device can
   * supply locations.
   */
  fun getDeviceLocationProvider(request: LocationProviderRequest): Expected<LocationError, DeviceLocationProvider> =
    ExpectedFactory.createError(LocationError(LocationErrorCode.NOT_AVAILABLE, "no Mapbox location engine in this build"))
}

object LocationServiceFactory {
  private val service = LocationService()

  @JvmStatic fun getOrCreate() = service
}

class GoogleDeviceLocationProvider {
  companion object {
    @JvmStatic fun c(callback: Function1<Any?, Any?>, result: Any?) = callback(Result.success(result))

    @JvmStatic fun d(callback: Function1<Any?, Any?>, result: Any?) = callback(Result.success(result))

    @JvmStatic fun i(callback: Function1<Any?, Any?>, result: Any?) = callback(Result.success(result))

    @JvmStatic fun j(callback: Function1<Any?, Any?>, result: Any?) = callback(Result.success(result))

    @JvmStatic fun g(provider: GoogleDeviceLocationProvider, failure: Exception) {
      Log.e("GoogleDeviceLocationProvider", "location request failed", failure)
    }
  }
}
