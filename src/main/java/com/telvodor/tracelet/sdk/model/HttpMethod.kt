/*
 * Maps integer codes to HTTP methods; an unknown code, such as 2, yields POST.
 */
package com.telvodor.tracelet.sdk.model

/** HTTP method. */
enum class HttpMethod(val value: Int) {
    POST(0),
    PUT(1);

    companion object {
        fun fromValue(value: Int): HttpMethod =
            entries.find { it.value == value } ?: POST
    }
}
