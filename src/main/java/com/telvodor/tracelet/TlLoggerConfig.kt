/*
 * Groups a TlLogLevel, the logMaxDays value and a debug flag, and converts them to and from a
 * three-element list. Equality and hashing compare these three fields one by one.
 */
package com.telvodor.tracelet

data class TlLoggerConfig(
    val logLevel: TlLogLevel,
    val logMaxDays: Long,
    val debug: Boolean
) {
    /**
     * logLevel is stored as the TlLogLevel enum itself, not its raw number, because fromList casts
     * index 0 directly to TlLogLevel.
     */
    fun toList(): List<Any?> {
        return listOf(
            logLevel,
            logMaxDays,
            debug,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlLoggerConfig
        return TraceletApiPigeonUtils.deepEquals(this.logLevel, that.logLevel) &&
            TraceletApiPigeonUtils.deepEquals(this.logMaxDays, that.logMaxDays) &&
            TraceletApiPigeonUtils.deepEquals(this.debug, that.debug)
    }

    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.logLevel)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.logMaxDays)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.debug)
        return result
    }

    companion object {
        /**
         * Index 1 must be a Long. A boxed Int in that slot, such as 7 instead of 7L, fails the
         * cast.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlLoggerConfig {
            val logLevel = pigeonVar_list[0] as TlLogLevel
            val logMaxDays = pigeonVar_list[1] as Long
            val debug = pigeonVar_list[2] as Boolean
            return TlLoggerConfig(logLevel, logMaxDays, debug)
        }
    }
}
