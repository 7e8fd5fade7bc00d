// Part of the Mapbox stand-ins (not served here): hands an Expected to a Kotlin result callback, as the SDK's and the
// Flutter plugin's callbacks do. Not a Mapbox class.
package com.mapbox.bindgen

internal fun deliver(callback: Function1<Any?, Any?>, expected: Expected<*, *>) {
  callback(if (expected.isValue) Result.success(expected.value) else Result.failure(RuntimeException(expected.error.toString())))
}
