/*
 * Moves a TransportModeClassifier across the boundary as a single Long handle, stored as eight
 * bytes in a buffer.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTransportModeClassifier : FfiConverter<TransportModeClassifier, Long> {
  override fun lower(value: TransportModeClassifier): Long = value.uniffiCloneHandle()

  /**
   * Each lift builds a fresh wrapper around the received handle instead of returning an existing
   * object.
   */
  override fun lift(value: Long): TransportModeClassifier = TransportModeClassifier(UniffiWithHandle, value)

  override fun read(buf: ByteBuffer): TransportModeClassifier = lift(buf.getLong())

  override fun allocationSize(value: TransportModeClassifier) = 8UL

  override fun write(value: TransportModeClassifier, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
