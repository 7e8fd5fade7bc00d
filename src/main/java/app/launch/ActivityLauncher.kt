package app.launch

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    /**
     * Starts the intent and tells whether it started; no screen for it, or any failure, gives
     * false. With [newTask] it starts in a new task.
     */
    fun tryStart(activity: Activity, intent: Intent, newTask: Boolean): Boolean =
        try {
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
}
