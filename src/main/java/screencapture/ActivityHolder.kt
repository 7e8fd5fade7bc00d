package screencapture

import android.app.Activity

/**
 * Hands the activity to the handlers that start activities or ask for permissions. The int is
 * what every caller passes and none reads.
 */
class ActivityHolder(val activity: Activity, val kind: Int)
