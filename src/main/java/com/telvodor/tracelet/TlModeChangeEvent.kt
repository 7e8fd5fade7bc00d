/*
 * Pairs a mode string with a confidence Double and converts the pair to and from a two-element
 * list. Equality and hashing apply TraceletApiPigeonUtils to both fields.
 */
package com.telvodor.tracelet

data class TlModeChangeEvent(
    val mode: String,
    val confidence: Double
) {
    fun toList(): List<Any?> {
        return listOf(
            mode,
            confidence,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlModeChangeEvent
        return TraceletApiPigeonUtils.deepEquals(this.mode, that.mode) &&
            TraceletApiPigeonUtils.deepEquals(this.confidence, that.confidence)
    }

    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.mode)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
        return result
    }

    companion object {
        /**
         * Index 1 must already be a Double, so a whole number sent as a Long, such as 1 instead of
         * 1.0, fails the cast. mode is accepted as any string without checking.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlModeChangeEvent {
            val mode = pigeonVar_list[0] as String
            val confidence = pigeonVar_list[1] as Double
            return TlModeChangeEvent(mode, confidence)
        }
    }
}
