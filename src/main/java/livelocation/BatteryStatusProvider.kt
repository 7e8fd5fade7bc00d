/*
 * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast; snapshot() narrows that
 * reading to percent and charging.
 */
package livelocation

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.livelocation2.BatteryStatus
import app.livelocation2.LiveLocationDiagnostics
import app.livelocation2.LiveLocationV2BatterySnapshot

/** The device battery from the sticky ACTION_BATTERY_CHANGED broadcast. */
internal class BatteryStatusProvider(private val context: Context, private val kind: Int) {
    /**
     * With a null receiver nothing is registered; the call only returns the sticky intent, which
     * can be null.
     */
    fun current(): BatteryStatus =
        LiveLocationDiagnostics.readBatteryStatus(context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)))

    fun snapshot(): LiveLocationV2BatterySnapshot = current().let { LiveLocationV2BatterySnapshot(it.batteryPercent, it.charging) }
}
