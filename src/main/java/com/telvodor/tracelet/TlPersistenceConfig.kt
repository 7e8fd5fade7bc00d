/*
 * Holds local persistence settings and converts them to and from a four-element positional list in
 * the order mode, days, records, provider-change flag. fromList must read the indices in exactly
 * the order toList writes them. Equality and hashing go field by field through
 * TraceletApiPigeonUtils helpers instead of the data class defaults.
 */
package com.telvodor.tracelet

/**
 * All persistence configuration fields — controls which records are stored locally
 * and how many / for how long they are kept.
 */
data class TlPersistenceConfig(
    val persistMode: TlPersistMode,
    val maxDaysToPersist: Long,
    val maxRecordsToPersist: Long,
    val disableProviderChangeRecord: Boolean
) {
    /**
     * Element order here is the list layout that fromList relies on, so reordering fields requires
     * the same change there.
     */
    fun toList(): List<Any?> = listOf(
        persistMode,
        maxDaysToPersist,
        maxRecordsToPersist,
        disableProviderChangeRecord
    )

    override fun equals(other: Any?): Boolean {
        // An exact class match is required, and null is rejected before the identity shortcut is
        // checked.
        if (other == null || other.javaClass != TlPersistenceConfig::class.java) return false
        if (this === other) return true
        val that = other as TlPersistenceConfig
        return TraceletApiPigeonUtils.deepEquals(persistMode, that.persistMode) &&
            TraceletApiPigeonUtils.deepEquals(maxDaysToPersist, that.maxDaysToPersist) &&
            TraceletApiPigeonUtils.deepEquals(maxRecordsToPersist, that.maxRecordsToPersist) &&
            TraceletApiPigeonUtils.deepEquals(disableProviderChangeRecord, that.disableProviderChangeRecord)
    }

    override fun hashCode(): Int {
        // The class hash seeds the fold, and each field is then mixed in as result = 31 * result +
        // fieldHash, with Int overflow wrapping silently.
        var result = TlPersistenceConfig::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(persistMode)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(maxDaysToPersist)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(maxRecordsToPersist)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(disableProviderChangeRecord)
        return result
    }

    companion object {
        /**
         * Each index is cast without checks, so a list shorter than four throws
         * IndexOutOfBoundsException and a wrong element type throws ClassCastException.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlPersistenceConfig {
            val persistMode = pigeonVar_list[0] as TlPersistMode
            val maxDaysToPersist = pigeonVar_list[1] as Long
            val maxRecordsToPersist = pigeonVar_list[2] as Long
            val disableProviderChangeRecord = pigeonVar_list[3] as Boolean
            return TlPersistenceConfig(persistMode, maxDaysToPersist, maxRecordsToPersist, disableProviderChangeRecord)
        }
    }
}
