/*
 * Encodes an AccelWindow record as its six fields back to back, with no tags or padding: four
 * doubles, then an unsigned int sample count, then a long duration. read, write and allocationSize
 * must walk the fields in the same order, since the bytes carry no field names and any mismatch
 * shifts every later value.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAccelWindow: FfiConverterRustBuffer<AccelWindow> {
    override fun read(buf: ByteBuffer): AccelWindow {
        return AccelWindow(
            meanG = FfiConverterDouble.read(buf),
            variance = FfiConverterDouble.read(buf),
            peakG = FfiConverterDouble.read(buf),
            dominantCadenceHz = FfiConverterDouble.read(buf),
            sampleCount = FfiConverterUInt.read(buf),
            durationMs = FfiConverterLong.read(buf),
        )
    }

    /**
     * The size is the sum of each field's own converter size, so it follows any change in those
     * converters.
     */
    override fun allocationSize(value: AccelWindow): ULong {
        return (
            FfiConverterDouble.allocationSize(value.meanG) +
            FfiConverterDouble.allocationSize(value.variance) +
            FfiConverterDouble.allocationSize(value.peakG) +
            FfiConverterDouble.allocationSize(value.dominantCadenceHz) +
            FfiConverterUInt.allocationSize(value.sampleCount) +
            FfiConverterLong.allocationSize(value.durationMs)
        )
    }

    override fun write(value: AccelWindow, buf: ByteBuffer) {
        FfiConverterDouble.write(value.meanG, buf)
        FfiConverterDouble.write(value.variance, buf)
        FfiConverterDouble.write(value.peakG, buf)
        FfiConverterDouble.write(value.dominantCadenceHz, buf)
        FfiConverterUInt.write(value.sampleCount, buf)
        FfiConverterLong.write(value.durationMs, buf)
    }
}
