/*
 * Carries a TripManager as a Long handle. lower obtains it from uniffiCloneHandle, lift wraps it
 * in a new TripManager, and buffers hold it as eight bytes.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTripManager : FfiConverter<TripManager, Long> {
  override fun lower(value: TripManager): Long = value.uniffiCloneHandle()

  override fun lift(value: Long): TripManager = TripManager(UniffiWithHandle, value)

  override fun read(buf: ByteBuffer): TripManager = lift(buf.getLong())

  override fun allocationSize(value: TripManager) = 8UL

  override fun write(value: TripManager, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
