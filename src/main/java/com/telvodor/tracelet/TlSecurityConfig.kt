/*
 * Wraps the single database-encryption flag and converts it to and from a one-element list that is
 * read back at index 0.
 */
package com.telvodor.tracelet

/** Security configuration fields for encrypting the local location database. */
data class TlSecurityConfig(
    /** Whether to encrypt the local location database at rest. */
    val encryptDatabase: Boolean
) {
    fun toList(): List<Any?> = listOf(
        encryptDatabase
    )

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlSecurityConfig::class.java) return false
        if (this === other) return true
        val that = other as TlSecurityConfig
        return TraceletApiPigeonUtils.deepEquals(encryptDatabase, that.encryptDatabase)
    }

    override fun hashCode(): Int {
        // The class hash is the seed, so the result is that seed times 31 plus the flag's hash.
        var result = TlSecurityConfig::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(encryptDatabase)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlSecurityConfig {
            // An empty list throws IndexOutOfBoundsException, and a non-Boolean element throws
            // ClassCastException.
            val encryptDatabase = pigeonVar_list[0] as Boolean
            return TlSecurityConfig(encryptDatabase)
        }
    }
}
