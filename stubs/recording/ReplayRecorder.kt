// Stand-in for PostHog's session-replay recorder (named recording.ReplayRecorder by the merged class that hands it
// events), which no registry here serves: an analytics upload, so it holds nothing.
package recording

class ReplayRecorder
