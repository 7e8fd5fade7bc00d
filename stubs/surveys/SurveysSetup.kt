// Stand-in for PostHog's Android surveys set-up (named surveys.SurveysSetup by the merged class that reads it), which
// no registry here serves: the context the UI delegate is built with and the client whose logger reports the choice.
package surveys

import android.content.Context
import android.util.Log

class SurveysSetup(val context: Context, val postHog: Client) {
  class Client(val logger: Logger)

  /** Writes to the Android log under the PostHog tag. */
  class Logger {
    fun info(message: String) {
      Log.i("PostHog", message)
    }
  }
}
