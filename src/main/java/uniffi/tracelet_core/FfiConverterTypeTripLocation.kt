/*
 * Encodes a TripLocation as latitude followed by longitude, two doubles back to back. read must
 * take them in that same order, or the coordinates come back swapped.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTripLocation : FfiConverterRustBuffer<TripLocation> {
  override fun read(buf: ByteBuffer): TripLocation =
    TripLocation(
      latitude = FfiConverterDouble.read(buf),
      longitude = FfiConverterDouble.read(buf),
    )

  override fun allocationSize(value: TripLocation) =
    (FfiConverterDouble.allocationSize(value.latitude)
      + FfiConverterDouble.allocationSize(value.longitude))

  override fun write(value: TripLocation, buf: ByteBuffer) {
    FfiConverterDouble.write(value.latitude, buf)
    FfiConverterDouble.write(value.longitude, buf)
  }
}
