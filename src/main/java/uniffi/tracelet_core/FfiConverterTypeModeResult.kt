/*
 * Converts a ModeResult, which is a transport mode with a confidence and a changed flag, to and
 * from a byte buffer, handing the mode to FfiConverterTypeTransportMode.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeModeResult: FfiConverterRustBuffer<ModeResult> {
    override fun read(buf: ByteBuffer): ModeResult {
        return ModeResult(
            FfiConverterTypeTransportMode.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(`value`: ModeResult) = (
            FfiConverterTypeTransportMode.allocationSize(value.`mode`) +
            FfiConverterDouble.allocationSize(value.`confidence`) +
            FfiConverterBoolean.allocationSize(value.`changed`)
    )

    override fun write(`value`: ModeResult, buf: ByteBuffer) {
        // The mode is written first to match read, which passes it as the first ModeResult
        // argument.
        FfiConverterTypeTransportMode.write(value.`mode`, buf)
        FfiConverterDouble.write(value.`confidence`, buf)
        FfiConverterBoolean.write(value.`changed`, buf)
    }
}
