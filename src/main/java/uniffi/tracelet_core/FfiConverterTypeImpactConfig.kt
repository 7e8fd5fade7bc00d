/*
 * Converts ImpactConfig to and from a buffer as two booleans, three doubles, a long and a double.
 * allocationSize, read and write walk the fields in the same order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Serialization for passing structs from Kotlin to Rust
 */
public object FfiConverterTypeImpactConfig: FfiConverterRustBuffer<ImpactConfig> {
    /**
     * There are seven terms, one per field, and dropping one would undersize the buffer that write
     * fills.
     */
    override fun allocationSize(value: ImpactConfig): ULong =
        (FfiConverterBoolean.allocationSize(value.`enableCrash`) +
        FfiConverterBoolean.allocationSize(value.`enableFall`) +
        FfiConverterDouble.allocationSize(value.`crashGThreshold`) +
        FfiConverterDouble.allocationSize(value.`crashMinSpeedKmh`) +
        FfiConverterDouble.allocationSize(value.`fallGThreshold`) +
        FfiConverterLong.allocationSize(value.`confirmWindowMs`) +
        FfiConverterDouble.allocationSize(value.`minConfidence`))

    override fun read(buf: ByteBuffer): ImpactConfig {
        // crashGThreshold, crashMinSpeedKmh and fallGThreshold are three consecutive Doubles bound
        // by position, so reordering them here or in write would swap thresholds with no type
        // error.
        return ImpactConfig(
            FfiConverterBoolean.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterDouble.read(buf), 
            FfiConverterLong.read(buf), 
            FfiConverterDouble.read(buf)
        )
    }

    override fun write(value: ImpactConfig, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`enableCrash`, buf)
        // enableFall follows enableCrash, and both are booleans, so this pair also depends purely
        // on order.
        FfiConverterBoolean.write(value.`enableFall`, buf)
        FfiConverterDouble.write(value.`crashGThreshold`, buf)
        FfiConverterDouble.write(value.`crashMinSpeedKmh`, buf)
        FfiConverterDouble.write(value.`fallGThreshold`, buf)
        FfiConverterLong.write(value.`confirmWindowMs`, buf)
        FfiConverterDouble.write(value.`minConfidence`, buf)
    }
}
