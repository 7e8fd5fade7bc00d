/*
 * Serializes HttpConfig, a 24-field record, to a byte buffer and reads it back. allocationSize,
 * read and write each walk the same fields in the same order, and the methods write no field
 * names, so the order alone defines the layout. Nullable, map and list fields go through their own
 * nested converters. Any field that is added, removed or moved must change in all three methods
 * together.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Serialization for passing structs from Kotlin to Rust
 */
public object FfiConverterTypeHttpConfig: FfiConverterRustBuffer<HttpConfig> {
    /**
     * The sum has 24 terms: 11 Ints, 5 Booleans, 3 optional strings, one map, two optional string
     * lists and two optional maps, one term per field that write emits.
     */
    override fun allocationSize(value: HttpConfig): ULong =
        (FfiConverterOptionalString.allocationSize(value.`url`) +
        FfiConverterInt.allocationSize(value.`method`) +
        FfiConverterMapStringString.allocationSize(value.`headers`) +
        FfiConverterBoolean.allocationSize(value.`batchSync`) +
        FfiConverterInt.allocationSize(value.`maxBatchSize`) +
        FfiConverterBoolean.allocationSize(value.`autoSync`) +
        FfiConverterInt.allocationSize(value.`maxRetries`) +
        FfiConverterInt.allocationSize(value.`retryBackoffBase`) +
        FfiConverterInt.allocationSize(value.`retryBackoffCap`) +
        FfiConverterInt.allocationSize(value.`autoSyncDelay`) +
        FfiConverterOptionalSequenceString.allocationSize(value.`sslPinningCertificates`) +
        FfiConverterOptionalSequenceString.allocationSize(value.`sslPinningFingerprints`) +
        FfiConverterOptionalString.allocationSize(value.`httpRootProperty`) +
        FfiConverterOptionalMapStringString.allocationSize(value.`params`) +
        FfiConverterOptionalMapStringString.allocationSize(value.`extras`) +
        FfiConverterBoolean.allocationSize(value.`disableAutoSyncOnCellular`) +
        FfiConverterBoolean.allocationSize(value.`enableDeltaCompression`) +
        FfiConverterInt.allocationSize(value.`deltaCoordinatePrecision`) +
        FfiConverterInt.allocationSize(value.`locationsOrderDirection`) +
        FfiConverterInt.allocationSize(value.`autoSyncThreshold`) +
        FfiConverterInt.allocationSize(value.`httpTimeout`) +
        FfiConverterInt.allocationSize(value.`syncInterval`) +
        FfiConverterBoolean.allocationSize(value.`syncTelematics`) +
        FfiConverterOptionalString.allocationSize(value.`telematicsUrl`))

    override fun read(buf: ByteBuffer): HttpConfig {
        // These arguments bind to HttpConfig's constructor by position, so the four Ints from
        // maxRetries to autoSyncDelay, and the five from deltaCoordinatePrecision to syncInterval,
        // would silently swap if this order and the constructor's drifted apart.
        return HttpConfig(
            FfiConverterOptionalString.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterMapStringString.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterOptionalSequenceString.read(buf), 
            FfiConverterOptionalSequenceString.read(buf), 
            FfiConverterOptionalString.read(buf), 
            FfiConverterOptionalMapStringString.read(buf), 
            FfiConverterOptionalMapStringString.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterInt.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterOptionalString.read(buf)
        )
    }

    override fun write(value: HttpConfig, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`url`, buf)
        FfiConverterInt.write(value.`method`, buf)
        // headers uses the non-optional map converter, while params and extras use the optional
        // one. Changing either field's nullability means switching its converter in all three
        // methods.
        FfiConverterMapStringString.write(value.`headers`, buf)
        FfiConverterBoolean.write(value.`batchSync`, buf)
        FfiConverterInt.write(value.`maxBatchSize`, buf)
        FfiConverterBoolean.write(value.`autoSync`, buf)
        FfiConverterInt.write(value.`maxRetries`, buf)
        FfiConverterInt.write(value.`retryBackoffBase`, buf)
        FfiConverterInt.write(value.`retryBackoffCap`, buf)
        FfiConverterInt.write(value.`autoSyncDelay`, buf)
        // The two pinning lists sit next to each other and share a converter, so read and write
        // must keep their relative order or certificates and fingerprints trade places.
        FfiConverterOptionalSequenceString.write(value.`sslPinningCertificates`, buf)
        FfiConverterOptionalSequenceString.write(value.`sslPinningFingerprints`, buf)
        FfiConverterOptionalString.write(value.`httpRootProperty`, buf)
        FfiConverterOptionalMapStringString.write(value.`params`, buf)
        FfiConverterOptionalMapStringString.write(value.`extras`, buf)
        FfiConverterBoolean.write(value.`disableAutoSyncOnCellular`, buf)
        FfiConverterBoolean.write(value.`enableDeltaCompression`, buf)
        // deltaCoordinatePrecision is the 18th value written, and read takes it back as its 18th
        // argument.
        FfiConverterInt.write(value.`deltaCoordinatePrecision`, buf)
        FfiConverterInt.write(value.`locationsOrderDirection`, buf)
        FfiConverterInt.write(value.`autoSyncThreshold`, buf)
        FfiConverterInt.write(value.`httpTimeout`, buf)
        FfiConverterInt.write(value.`syncInterval`, buf)
        FfiConverterBoolean.write(value.`syncTelematics`, buf)
        // telematicsUrl comes last, so a field appended after it leaves earlier positions
        // unchanged but still needs a matching read argument and size term.
        FfiConverterOptionalString.write(value.`telematicsUrl`, buf)
    }
}
