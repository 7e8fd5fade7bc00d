/*
 * Encodes a nullable ImpactEvent as a one-byte tag, 0 for null and 1 for present, followed by the
 * FfiConverterTypeImpactEvent bytes only when present.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImpactEvent : FfiConverterRustBuffer<ImpactEvent?> {
    override fun read(buf: ByteBuffer): ImpactEvent? {
        // Any nonzero tag is read as present, and the tag byte is consumed either way.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImpactEvent.read(buf)
    }

    override fun allocationSize(value: ImpactEvent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImpactEvent.allocationSize(value)
        }
    }

    override fun write(
        value: ImpactEvent?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImpactEvent.write(value, buf)
        }
    }
}
