package com.telvodor.tracelet.sdk.location

import kotlin.jvm.internal.Ref

import android.location.Location
import android.os.Handler

/**
 * Location callback that carries its captured arguments as named fields and
 * forwards them, together with the received location, to [LocationEngine.handleLocation].
 */
internal class LocationDispatchAction(
    val owner: Ref.ObjectRef<*>,
    val engine: LocationEngine,
    val timeoutMs: Int,
    val fallback: Function1<*, *>,
    val listeners: List<*>,
    val priority: Int,
    val useFallback: Boolean,
    val options: Map<String, Any?>,
    val handler: Handler?
) : Function1<Any?, Any?> {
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
