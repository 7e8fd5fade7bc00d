package com.telvodor.tracelet

/** All privacy zone fields — pre-defined areas where location/geofence events are reduced or excluded. */
data class TlPrivacyZoneConfig(
    /** Whether privacy zone evaluation is enabled. */
    val enabled: Boolean
) {
    fun toList(): List<Any?> = listOf(
        enabled
    )

    override fun equals(other: Any?): Boolean {
        // Requires the exact runtime class, so subclass instances never compare equal.
        if (other == null || other.javaClass != TlPrivacyZoneConfig::class.java) return false
        if (this === other) return true
        val that = other as TlPrivacyZoneConfig
        return TraceletApiPigeonUtils.deepEquals(enabled, that.enabled)
    }

    override fun hashCode(): Int {
        var result = TlPrivacyZoneConfig::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(enabled)
        return result
    }

    companion object {
        /**
         * Reads only index 0; an empty list throws and any extra items are ignored.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlPrivacyZoneConfig {
            val enabled = pigeonVar_list[0] as Boolean
            return TlPrivacyZoneConfig(enabled)
        }
    }
}
