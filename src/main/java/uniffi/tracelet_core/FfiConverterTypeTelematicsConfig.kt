/*
 * Converts a TelematicsConfig record to and from a ByteBuffer. Its eight fields, six doubles and
 * two longs, are written back to back with no tags or lengths between them. read, write and
 * allocationSize must all visit the fields in the same order, because read assigns each value
 * purely by its position.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTelematicsConfig : FfiConverterRustBuffer<TelematicsConfig> {
  /**
   * Each argument consumes its bytes in turn, so reordering these named arguments changes which
   * field receives which value.
   */
  override fun read(buf: ByteBuffer): TelematicsConfig =
    TelematicsConfig(
      harshBrakingG = FfiConverterDouble.read(buf),
      harshAccelerationG = FfiConverterDouble.read(buf),
      harshCorneringG = FfiConverterDouble.read(buf),
      speedLimitKmh = FfiConverterDouble.read(buf),
      speedingToleranceKmh = FfiConverterDouble.read(buf),
      speedingMinDurationMs = FfiConverterLong.read(buf),
      minSpeedForEventsKmh = FfiConverterDouble.read(buf),
      eventDebounceMs = FfiConverterLong.read(buf),
    )

  override fun allocationSize(value: TelematicsConfig) =
    (FfiConverterDouble.allocationSize(value.harshBrakingG)
      + FfiConverterDouble.allocationSize(value.harshAccelerationG)
      + FfiConverterDouble.allocationSize(value.harshCorneringG)
      + FfiConverterDouble.allocationSize(value.speedLimitKmh)
      + FfiConverterDouble.allocationSize(value.speedingToleranceKmh)
      + FfiConverterLong.allocationSize(value.speedingMinDurationMs)
      + FfiConverterDouble.allocationSize(value.minSpeedForEventsKmh)
      + FfiConverterLong.allocationSize(value.eventDebounceMs))

  /**
   * Writes in the order that read consumes. Swapping two lines here silently swaps those fields on
   * the other side, since nothing in the bytes names a field.
   */
  override fun write(value: TelematicsConfig, buf: ByteBuffer) {
    FfiConverterDouble.write(value.harshBrakingG, buf)
    FfiConverterDouble.write(value.harshAccelerationG, buf)
    FfiConverterDouble.write(value.harshCorneringG, buf)
    FfiConverterDouble.write(value.speedLimitKmh, buf)
    FfiConverterDouble.write(value.speedingToleranceKmh, buf)
    FfiConverterLong.write(value.speedingMinDurationMs, buf)
    FfiConverterDouble.write(value.minSpeedForEventsKmh, buf)
    FfiConverterLong.write(value.eventDebounceMs, buf)
  }
}
