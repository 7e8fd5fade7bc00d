package com.telvodor.tracelet.sdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.sdk.TraceletSdk

/** The schedule's alarm: at each window's start or stop, tracking follows the schedule again. */
class ScheduleAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val sdk = TraceletSdk.getInstance(context)
        if (sdk.state.schedulerEnabled) sdk.applySchedule()
    }
}
