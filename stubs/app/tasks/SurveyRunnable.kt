// Stand-in for a PostHog surveys background task (named app.tasks.SurveyRunnable by the merged class
// app.livelocation2.DispatchLambda, kind 3), which no registry here serves. Kind 16, run after a survey closes, writes
// the client's storage (the seen surveys and the last-seen date) out off the caller's thread.
package app.tasks

import app.surveys.SurveyEventTracker

class SurveyRunnable(private val kind: Int, private val tracker: SurveyEventTracker) : Runnable {
  override fun run() {
    if (kind == 16) tracker.posthog.storage?.flush()
  }
}
