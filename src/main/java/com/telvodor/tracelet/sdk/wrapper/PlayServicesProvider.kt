/*
 * Hands out the SDK-neutral clients by building a new Play-backed wrapper on each call, so callers
 * never depend on the Play types directly.
 */
package com.telvodor.tracelet.sdk.wrapper

import android.content.Context

/**
 * [TraceletServicesProvider] implementation that delegates to
 * Google Play Services client wrappers.
 */
class PlayServicesProvider : TraceletServicesProvider {

    override fun getActivityRecognitionClient(context: Context): TraceletActivityRecognitionClient =
        PlayActivityRecognitionClient(context)

    override fun getLocationClient(context: Context): TraceletLocationClient =
        PlayLocationClient(context)

    override fun getGeofencingClient(context: Context): TraceletGeofencingClient =
        PlayGeofencingClient(context)

    /**
     * Unlike the three client getters, this needs no Context.
     */
    override fun getEventExtractor(): TraceletEventExtractor = PlayEventExtractor()
}
