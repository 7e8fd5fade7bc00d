package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypePersistenceConfig reads and writes them.
 */
data class PersistenceConfig (
    var `maxDaysToPersist`: kotlin.Int, 
    var `maxRecordsToPersist`: kotlin.Int
) {
    companion object
}
