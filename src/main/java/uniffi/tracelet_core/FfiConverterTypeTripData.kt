/*
 * Converts a TripData record by chaining other converters in a fixed order: two doubles, an
 * optional start and an optional stop TripLocation, then a waypoint sequence. Each nested
 * converter reads and writes its own bytes. This object only keeps that order the same across
 * read, write and allocationSize.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTripData : FfiConverterRustBuffer<TripData> {
  override fun read(buf: ByteBuffer): TripData =
    TripData(
      distanceMeters = FfiConverterDouble.read(buf),
      durationSeconds = FfiConverterDouble.read(buf),
      startLocation = FfiConverterOptionalTypeTripLocation.read(buf),
      stopLocation = FfiConverterOptionalTypeTripLocation.read(buf),
      waypoints = FfiConverterSequenceTypeTripWaypoint.read(buf),
    )

  /**
   * The total is the sum of each field's reported size, so it depends on what the
   * optional-location and waypoint-sequence converters return for the actual values.
   */
  override fun allocationSize(value: TripData) =
    (FfiConverterDouble.allocationSize(value.distanceMeters)
      + FfiConverterDouble.allocationSize(value.durationSeconds)
      + FfiConverterOptionalTypeTripLocation.allocationSize(value.startLocation)
      + FfiConverterOptionalTypeTripLocation.allocationSize(value.stopLocation)
      + FfiConverterSequenceTypeTripWaypoint.allocationSize(value.waypoints))

  override fun write(value: TripData, buf: ByteBuffer) {
    FfiConverterDouble.write(value.distanceMeters, buf)
    FfiConverterDouble.write(value.durationSeconds, buf)
    FfiConverterOptionalTypeTripLocation.write(value.startLocation, buf)
    FfiConverterOptionalTypeTripLocation.write(value.stopLocation, buf)
    FfiConverterSequenceTypeTripWaypoint.write(value.waypoints, buf)
  }
}
