/*
 * Converts an ImpactEvent to and from a buffer as a kind string, a Long id, five Doubles, then two
 * Long times. All three methods list the nine fields in the same order, and that order alone lays
 * out the stream.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Serialization for passing structs from Kotlin to Rust
 */
public object FfiConverterTypeImpactEvent: FfiConverterRustBuffer<ImpactEvent> {
    /**
     * There are nine terms, one per field in write's order, and a field added to write without a
     * term here would leave the buffer short.
     */
    override fun allocationSize(value: ImpactEvent): ULong =
        (FfiConverterString.allocationSize(value.`kind`) +
        FfiConverterLong.allocationSize(value.`id`) +
        FfiConverterDouble.allocationSize(value.`confidence`) +
        FfiConverterDouble.allocationSize(value.`peakG`) +
        FfiConverterDouble.allocationSize(value.`speedBefore`) +
        FfiConverterDouble.allocationSize(value.`latitude`) +
        FfiConverterDouble.allocationSize(value.`longitude`) +
        FfiConverterLong.allocationSize(value.`timestampMs`) +
        FfiConverterLong.allocationSize(value.`confirmDeadlineMs`))

    override fun read(buf: ByteBuffer): ImpactEvent {
        // latitude and longitude sit among five positional Double arguments, so a reorder here
        // that is not also made in write would swap them with no type error.
        return ImpactEvent(
            FfiConverterString.read(buf), 
            FfiConverterLong.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterLong.read(buf), 
            FfiConverterLong.read(buf)
        )
    }

    override fun write(value: ImpactEvent, buf: ByteBuffer) {
        FfiConverterString.write(value.`kind`, buf)
        FfiConverterLong.write(value.`id`, buf)
        FfiConverterDouble.write(value.`confidence`, buf)
        FfiConverterDouble.write(value.`peakG`, buf)
        FfiConverterDouble.write(value.`speedBefore`, buf)
        FfiConverterDouble.write(value.`latitude`, buf)
        FfiConverterDouble.write(value.`longitude`, buf)
        // timestampMs and confirmDeadlineMs are both Longs and close the record, so their order
        // must match read's last two arguments.
        FfiConverterLong.write(value.`timestampMs`, buf)
        FfiConverterLong.write(value.`confirmDeadlineMs`, buf)
    }
}
