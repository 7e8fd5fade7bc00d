// Stand-in for posthog-android's session-replay logcat capture (named console.* by the merged class that reads it),
// which is not served: the capture loop's state (its settings are the JVM core's PostHogConfig) and the parser that
// splits a logcat line.
package console

import com.posthog.PostHogConfig
import java.util.GregorianCalendar

class ReplayConfig(val settings: PostHogConfig, val recorder: Recorder?) {
  @Volatile var isRunning = false

  interface Recorder {
    fun isActive(): Boolean
  }
}

/** One logcat line: k the level, l its time, m the tag, n the message. */
class ConsoleEntry(val k: String, val l: GregorianCalendar?, val m: String?, val n: String?)

class ConsoleParser {
  /** Reads a `logcat -v brief` line, `L/TAG(PID): message`; null for any other line. */
  fun parse(line: String): ConsoleEntry? {
    val match = Regex("^([VDIWEFA])/([^(]*)\\(\\s*\\d+\\):\\s?(.*)$").find(line) ?: return null
    val (level, tag, message) = match.destructured
    val name = when (level) { "E", "F", "A" -> "error"; "W" -> "warn"; else -> "info" }
    return ConsoleEntry(name, null, tag, message)
  }
}
