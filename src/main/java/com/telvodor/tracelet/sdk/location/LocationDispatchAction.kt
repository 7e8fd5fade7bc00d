package com.telvodor.tracelet.sdk.location

import S7.l_2

import android.location.Location
import android.os.Handler

import kotlin.jvm.internal.q_2

/**
 * Location callback that carries its captured arguments as named fields and
 * forwards them, together with the received location, to [LocationEngine.handleLocation].
 */
class LocationDispatchAction(
    val owner: q_2,
    val engine: LocationEngine,
    val timeoutMs: Int,
    val fallback: l_2,
    val listeners: List<*>,
    val priority: Int,
    val useFallback: Boolean,
    val options: Map<String, Any?>,
    val handler: Handler?
) : l_2 {
    /**
     * A null or non-Location argument throws here. handleLocation takes timeoutMs after listeners,
     * unlike the constructor order.
     */
    override fun invoke(location: Any?): Any? {
        val loc = location as Location
        return LocationEngine.handleLocation(
            owner, engine, listeners, timeoutMs, useFallback,
            options, fallback, handler, priority, loc
        )
    }
}
