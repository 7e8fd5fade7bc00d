/*
 * Carries one log record made of id, level, message and timestamp, and converts it to and from a
 * four-element positional list. Equality and hashing go field by field through
 * TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlLogEntry(
    val id: Long,
    val level: String,
    val message: String,
    val timestamp: String
) {
    fun toList(): List<Any?> {
        return listOf(
            id,
            level,
            message,
            timestamp,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlLogEntry
        return TraceletApiPigeonUtils.deepEquals(this.id, that.id) &&
            TraceletApiPigeonUtils.deepEquals(this.level, that.level) &&
            TraceletApiPigeonUtils.deepEquals(this.message, that.message) &&
            TraceletApiPigeonUtils.deepEquals(this.timestamp, that.timestamp)
    }

    /**
     * Uses the same 31-multiplier fold, seeded with the class hash, over id, level, message and
     * timestamp in that order.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.id)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.level)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.message)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.timestamp)
        return result
    }

    companion object {
        /**
         * Expects exactly the order that toList produces. level and timestamp stay as strings, so
         * no TlLogLevel conversion or date parsing happens here. A missing or non-String element
         * throws.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlLogEntry {
            val id = pigeonVar_list[0] as Long
            val level = pigeonVar_list[1] as String
            val message = pigeonVar_list[2] as String
            val timestamp = pigeonVar_list[3] as String
            return TlLogEntry(id, level, message, timestamp)
        }
    }
}
