package com.telvodor.tracelet.sdk

import android.content.Context
import android.util.Base64
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TlDesiredAccuracy
import com.telvodor.tracelet.TraceletApiPigeonCodec
import java.nio.ByteBuffer

/**
 * The config Dart gave to ready/setConfig, kept in the pigeon codec's bytes so that a service
 * restarted without Dart runs with it. Until one is given, reading it throws.
 */
internal class ConfigManager(context: Context) {
    private val prefs = context.getSharedPreferences("tracelet_config", Context.MODE_PRIVATE)
    private val codec = TraceletApiPigeonCodec()

    var config: TlConfig? = prefs.getString(KEY, null)?.let {
        codec.decodeMessage(ByteBuffer.wrap(Base64.decode(it, Base64.NO_WRAP))) as TlConfig
    }
        set(value) {
            field = value
            val bytes = value?.let { codec.encodeMessage(it)!! }?.let { b -> ByteArray(b.rewind().remaining()).also { b.get(it) } }
            prefs.edit().putString(KEY, bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }).apply()
        }

    val current: TlConfig
        get() = config ?: throw IllegalStateException("Tracelet is not ready: call ready(config) first")

    val periodicDesiredAccuracy: TlDesiredAccuracy
        get() = current.geo.periodicDesiredAccuracy

    /** Metres; a fix less accurate than this does not move the odometer, 0 turns the check off. */
    val odometerAccuracyThreshold: Long
        get() = current.geo.filter.odometerAccuracyThreshold

    private companion object {
        const val KEY = "config"
    }
}
