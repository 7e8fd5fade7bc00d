/*
 * Carries a snapshot of location-provider state and round-trips it through a five-element
 * positional list. That state is the services flag, GPS and network availability, a raw
 * authorization status and an optional accuracy authorization. fromList reads indices 0 to 4 in
 * the same order that toList writes them. equals and hashCode compare and mix each field through
 * TraceletApiPigeonUtils helpers.
 */
package com.telvodor.tracelet

/** Provider change event data. */
data class TlProviderChangeEvent(
    /** Whether location services are enabled. */
    val enabled: Boolean,
    /** Whether GPS provider is available. */
    val gps: Boolean,
    /** Whether network provider is available. */
    val network: Boolean,
    /** Authorization status type as a raw value. */
    val status: Long,
    /** Accuracy authorization type; may be null. */
    val accuracyAuthorization: Long? = null
) {
    /**
     * accuracyAuthorization is kept even when null, so the list always has five elements and index
     * 4 stays readable.
     */
    fun toList(): List<Any?> = listOf(
        enabled,
        gps,
        network,
        status,
        accuracyAuthorization
    )

    override fun equals(other: Any?): Boolean {
        // Only an object of exactly this class can compare equal, and null fails before the
        // identity check.
        if (other == null || other.javaClass != TlProviderChangeEvent::class.java) return false
        if (this === other) return true
        val that = other as TlProviderChangeEvent
        return TraceletApiPigeonUtils.deepEquals(enabled, that.enabled) &&
            TraceletApiPigeonUtils.deepEquals(gps, that.gps) &&
            TraceletApiPigeonUtils.deepEquals(network, that.network) &&
            TraceletApiPigeonUtils.deepEquals(status, that.status) &&
            TraceletApiPigeonUtils.deepEquals(accuracyAuthorization, that.accuracyAuthorization)
    }

    override fun hashCode(): Int {
        // Starting from the class hash, all five fields are folded in, each step multiplying by 31
        // and adding the field's hash.
        var result = TlProviderChangeEvent::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(enabled)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(gps)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(network)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(status)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(accuracyAuthorization)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlProviderChangeEvent {
            val enabled = pigeonVar_list[0] as Boolean
            val gps = pigeonVar_list[1] as Boolean
            val network = pigeonVar_list[2] as Boolean
            // status must arrive as a Long, so an Int in this slot throws ClassCastException.
            val status = pigeonVar_list[3] as Long
            // The nullable cast lets a null at index 4 through, which matches the constructor
            // default of null.
            val accuracyAuthorization = pigeonVar_list[4] as Long?
            return TlProviderChangeEvent(enabled, gps, network, status, accuracyAuthorization)
        }
    }
}
