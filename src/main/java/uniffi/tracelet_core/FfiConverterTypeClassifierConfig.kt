/*
 * Serializes ClassifierConfig as the dwell time in milliseconds, a Long, followed by the minimum
 * confidence, a Double; read, write and allocationSize all use that two-field order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeClassifierConfig: FfiConverterRustBuffer<ClassifierConfig> {
    override fun read(buf: ByteBuffer): ClassifierConfig {
        return ClassifierConfig(
            modeSwitchDwellMs = FfiConverterLong.read(buf),
            minConfidence = FfiConverterDouble.read(buf),
        )
    }

    /**
     * Both fields have fixed widths, so the size is the same for every value.
     */
    override fun allocationSize(value: ClassifierConfig) = (
            FfiConverterLong.allocationSize(value.modeSwitchDwellMs) +
            FfiConverterDouble.allocationSize(value.minConfidence)
    )

    override fun write(value: ClassifierConfig, buf: ByteBuffer) {
        FfiConverterLong.write(value.modeSwitchDwellMs, buf)
        FfiConverterDouble.write(value.minConfidence, buf)
    }
}
