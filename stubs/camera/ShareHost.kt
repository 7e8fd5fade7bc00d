// Stand-in for the share_plus Flutter plugin's share host (named camera.ShareHost by the merged class that reads it),
// which the project does not hold and no registry here serves: the context and the activity it shares from.
package camera

import android.app.Activity
import android.content.Context

class ShareHost(val context: Context, var activity: Activity? = null)
