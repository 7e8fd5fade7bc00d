/*
 * Maps integer codes to hash algorithms; an unknown code, such as 7, yields SHA256.
 */
package com.telvodor.tracelet.sdk.model

/** Hash algorithm. */
enum class HashAlgorithm(val value: Int) {
    SHA256(0),
    SHA512(1);

    companion object {
        fun fromValue(value: Int): HashAlgorithm =
            entries.find { it.value == value } ?: SHA256
    }
}
