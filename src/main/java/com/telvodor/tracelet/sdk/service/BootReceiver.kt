package com.telvodor.tracelet.sdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.sdk.TraceletSdk

/** The device booted: tracking that was on starts again when the config's startOnBoot asks for it. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) TraceletSdk.getInstance(context).onBoot()
    }
}
