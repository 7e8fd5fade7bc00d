/*
 * Passes a TelematicsEngine as one Long handle. lower takes the handle from uniffiCloneHandle,
 * lift wraps a received Long in a new object, and read and write move the handle as eight raw
 * bytes.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTelematicsEngine : FfiConverter<TelematicsEngine, Long> {
  override fun lower(value: TelematicsEngine): Long = value.uniffiCloneHandle()

  override fun lift(value: Long): TelematicsEngine = TelematicsEngine(UniffiWithHandle, value)

  override fun read(buf: ByteBuffer): TelematicsEngine = lift(buf.getLong())

  override fun allocationSize(value: TelematicsEngine) = 8UL

  override fun write(value: TelematicsEngine, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
