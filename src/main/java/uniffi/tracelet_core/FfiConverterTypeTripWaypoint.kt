/*
 * Converts a TripWaypoint as latitude, longitude and then timestampMs: two doubles followed by a
 * long, in the same order across read, write and allocationSize.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTripWaypoint : FfiConverterRustBuffer<TripWaypoint> {
  override fun read(buf: ByteBuffer): TripWaypoint =
    TripWaypoint(
      latitude = FfiConverterDouble.read(buf),
      longitude = FfiConverterDouble.read(buf),
      timestampMs = FfiConverterLong.read(buf),
    )

  override fun allocationSize(value: TripWaypoint) =
    (FfiConverterDouble.allocationSize(value.latitude)
      + FfiConverterDouble.allocationSize(value.longitude)
      + FfiConverterLong.allocationSize(value.timestampMs))

  /**
   * Nothing in the output marks where one field ends, so read depends entirely on this order.
   */
  override fun write(value: TripWaypoint, buf: ByteBuffer) {
    FfiConverterDouble.write(value.latitude, buf)
    FfiConverterDouble.write(value.longitude, buf)
    FfiConverterLong.write(value.timestampMs, buf)
  }
}
