package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * The error is sent as an Int variant tag followed by that variant's message string.
 */
internal object FfiConverterTypeTraceletError : FfiConverterRustBuffer<TraceletException> {
  /**
   * Tags 1 to 3 must match those used in write. Any other tag throws instead of guessing a
   * variant.
   */
  override fun read(buf: ByteBuffer): TraceletException =
    when (buf.getInt()) {
      1 -> TraceletException.Database(
        FfiConverterString.read(buf),
      )
      2 -> TraceletException.Network(
        FfiConverterString.read(buf),
      )
      3 -> TraceletException.Config(
        FfiConverterString.read(buf),
      )
      else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

  /**
   * Every variant costs 4 bytes for the tag plus its encoded string.
   */
  override fun allocationSize(value: TraceletException) =
    when (value) {
      is TraceletException.Database -> (
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        4UL
        + FfiConverterString.allocationSize(value.v1)
      )
      is TraceletException.Network -> (
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        4UL
        + FfiConverterString.allocationSize(value.v1)
      )
      is TraceletException.Config -> (
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        4UL
        + FfiConverterString.allocationSize(value.v1)
      )
    }

  override fun write(value: TraceletException, buf: ByteBuffer) {
    when (value) {
      is TraceletException.Database -> {
        // The tag goes before the string, because read consumes the Int first.
        buf.putInt(1)
        FfiConverterString.write(value.v1, buf)
        Unit
      }
      is TraceletException.Network -> {
        buf.putInt(2)
        FfiConverterString.write(value.v1, buf)
        Unit
      }
      is TraceletException.Config -> {
        buf.putInt(3)
        FfiConverterString.write(value.v1, buf)
        Unit
      }
    }
  }
}
