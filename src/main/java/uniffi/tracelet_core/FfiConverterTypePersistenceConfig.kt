/*
 * Encodes a PersistenceConfig as two ints in a fixed order, maxDaysToPersist then
 * maxRecordsToPersist.
 */
package uniffi.tracelet_core

internal object FfiConverterTypePersistenceConfig: FfiConverterRustBuffer<PersistenceConfig> {
    /**
     * Both fields are ints, so swapping the read order would not fail but would quietly exchange
     * the day and record limits.
     */
    override fun read(buf: java.nio.ByteBuffer): PersistenceConfig {
        return PersistenceConfig(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: PersistenceConfig) = (
            FfiConverterInt.allocationSize(value.`maxDaysToPersist`) +
            FfiConverterInt.allocationSize(value.`maxRecordsToPersist`)
    )

    override fun write(value: PersistenceConfig, buf: java.nio.ByteBuffer) {
            FfiConverterInt.write(value.`maxDaysToPersist`, buf)
            FfiConverterInt.write(value.`maxRecordsToPersist`, buf)
    }
}
