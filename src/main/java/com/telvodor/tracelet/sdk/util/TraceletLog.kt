package com.telvodor.tracelet.sdk.util

import android.util.Log

/** The SDK's log: lines go to logcat under one tag. */
object TraceletLog {
    private const val TAG = "Tracelet"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun warning(message: String) {
        Log.w(TAG, message)
    }
}
