/*
 * Wraps FfiConverterTypeTelematicsConfig so a missing TelematicsConfig can pass through the
 * buffer: a 0 byte stands for null, and a 1 byte is followed by the config's encoding.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTelematicsConfig : FfiConverterRustBuffer<TelematicsConfig?> {
    /**
     * Reading the tag advances the buffer by one byte, so the inner read starts at the payload.
     */
    override fun read(buf: ByteBuffer): TelematicsConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTelematicsConfig.read(buf)
    }

    override fun allocationSize(value: TelematicsConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTelematicsConfig.allocationSize(value)
        }
    }

    override fun write(
        value: TelematicsConfig?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTelematicsConfig.write(value, buf)
        }
    }
}
