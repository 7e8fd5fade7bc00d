/*
 * Serializes an AdaptiveSamplingResult as five doubles followed by an AdaptiveSource value. The
 * effective distance filter comes first, then the base filter, then the activity, battery and
 * speed factors, and read takes them back in the order they were written. If two lines in either
 * read or write are swapped, values move between fields of the same type with no error.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAdaptiveSamplingResult: FfiConverterRustBuffer<AdaptiveSamplingResult> {
    override fun read(buf: ByteBuffer): AdaptiveSamplingResult {
        return AdaptiveSamplingResult(
            effectiveDistanceFilter = FfiConverterDouble.read(buf),
            baseDistanceFilter = FfiConverterDouble.read(buf),
            activityFactor = FfiConverterDouble.read(buf),
            batteryFactor = FfiConverterDouble.read(buf),
            speedFactor = FfiConverterDouble.read(buf),
            source = FfiConverterTypeAdaptiveSource.read(buf),
        )
    }

    /**
     * Summing the per-field sizes keeps the total right even if the encoding of source changes
     * size.
     */
    override fun allocationSize(value: AdaptiveSamplingResult): ULong {
        return (
            FfiConverterDouble.allocationSize(value.effectiveDistanceFilter) +
            FfiConverterDouble.allocationSize(value.baseDistanceFilter) +
            FfiConverterDouble.allocationSize(value.activityFactor) +
            FfiConverterDouble.allocationSize(value.batteryFactor) +
            FfiConverterDouble.allocationSize(value.speedFactor) +
            FfiConverterTypeAdaptiveSource.allocationSize(value.source)
        )
    }

    override fun write(value: AdaptiveSamplingResult, buf: ByteBuffer) {
        FfiConverterDouble.write(value.effectiveDistanceFilter, buf)
        FfiConverterDouble.write(value.baseDistanceFilter, buf)
        FfiConverterDouble.write(value.activityFactor, buf)
        FfiConverterDouble.write(value.batteryFactor, buf)
        FfiConverterDouble.write(value.speedFactor, buf)
        FfiConverterTypeAdaptiveSource.write(value.source, buf)
    }
}
