package com.telvodor.tracelet.sdk.telematics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.telvodor.tracelet.TlImpactConfig
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.util.TraceletLog
import kotlin.math.sqrt
import uniffi.tracelet_core.ImpactConfig
import uniffi.tracelet_core.ImpactDetector
import uniffi.tracelet_core.ImpactEvent

/**
 * Crash and fall detection while tracking runs: each accelerometer reading goes to the core's
 * detector with the last fix's speed; an impact it finds goes to Dart, placed at the last fix, and
 * waits there for Dart to confirm or cancel it before its deadline; one still pending when its deadline
 * passes is confirmed then. Times are on the monitor's own clock: the wall clock when it was made,
 * moved on by the device's elapsed time.
 */
internal class ImpactMonitor(
    context: Context,
    private val events: TraceletEventSender,
    private val lastLocation: () -> Location?,
) : SensorEventListener {
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var detector: ImpactDetector? = null
    private val epoch = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    private val deadlines = Handler(Looper.getMainLooper())

    private fun now() = epoch + SystemClock.elapsedRealtime()

    /** Watches the accelerometer when the config asks for crash or fall detection. */
    fun start(config: TlImpactConfig) {
        stop()
        if (!config.enableCrashDetection && !config.enableFallDetection) return
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        detector = ImpactDetector(
            ImpactConfig(
                config.enableCrashDetection, config.enableFallDetection, config.crashGThreshold, config.crashMinSpeedKmh,
                config.fallGThreshold, config.confirmWindowMs, config.minImpactConfidence,
            )
        )
        sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        deadlines.removeCallbacksAndMessages(null)
        sensors.unregisterListener(this)
        detector?.destroy()
        detector = null
    }

    /** Dart's word that the impact happened; false when it is not pending (unknown, cancelled or past its deadline). */
    fun confirm(id: Long): Boolean = checkNotNull(detector) { "Impact detection is not running" }.confirm(id, now()) != null

    fun cancel(id: Long): Boolean = checkNotNull(detector) { "Impact detection is not running" }.cancel(id)

    override fun onSensorChanged(event: SensorEvent) {
        val detector = detector ?: return
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH.toDouble() }
        val fix = lastLocation()
        val speedKmh = (fix?.speed ?: 0f) * 3.6
        detector.onImpactWindow(
            sqrt(x * x + y * y + z * z), z, sqrt(x * x + y * y), fix != null, false, speedKmh < 1.0, speedKmh, 0.0,
            now(), 0.0, fix?.altitude ?: 0.0,
        )?.let {
            events.sendImpact(map(it, fix))
            deadlines.postDelayed(::confirmDue, it.confirmDeadlineMs - now() + 1)
        }
    }

    /** The core confirms the impacts whose deadline has passed. */
    private fun confirmDue() {
        detector?.checkConfirmations(now())?.forEach { TraceletLog.log("INFO", "impact ${it.id} (${it.kind}) confirmed: its deadline passed") }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit

    private fun map(e: ImpactEvent, fix: Location?) = mapOf(
        "kind" to e.kind, "id" to e.id, "confidence" to e.confidence, "peakG" to e.peakG, "speedBefore" to e.speedBefore,
        "latitude" to (fix?.latitude ?: e.latitude), "longitude" to (fix?.longitude ?: e.longitude),
        "timestampMs" to e.timestampMs, "confirmDeadlineMs" to e.confirmDeadlineMs,
    )
}
