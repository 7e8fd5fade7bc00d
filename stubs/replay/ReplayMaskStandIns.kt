// Stand-in for PostHog's session-replay masking state and frame covering (named replay.* by the merged class
// app.livelocation2.DispatchTask2, kinds 2 and 3), which no registry here serves.
package replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.posthog.internal.PostHogLogger

/** A screen's masking state: what the last walk saw, and the published cover snapshot, guarded by coverMirror. */
class MaskState {
  @Volatile var walkStarted = false
  var nodesVisited = 0
  var nodeWalkerSeesUnsupportedState = false
  var rootAborted = false
  @Volatile var isSuppressed = false
  val coverMirror = Any()
  var publishedCoverEntry: CoverEntry? = null
}

/** A published cover snapshot: its key, the rects it masks (the baseline), and the walks reading it. */
class CoverEntry(val primary: Long, val secondary: List<Rect>?) {
  var discarded = false
  var readerCount = 0
}

/** What a draw-time walk found against the baseline rects. */
class DrawTimeCheck {
  val collectedRects = ArrayList<Rect>()
  var diverged = false
  var skipped = false
  var baselineRects: List<Rect>? = null
  var matchedCount = 0
  var hasExtraRects = false
  val slotCounter = SlotCounter()
}

/** How often each baseline rect was matched: counts by slot, size slots used, overflowed past the last slot. */
class SlotCounter {
  val counts = IntArray(64)
  var size = 0
  var overflowed = false
}

/** A captured frame to finish: the rects to cover, and where the covered frame goes. */
class DrawRequest(val maskRects: List<Rect>, val onFrame: (Bitmap) -> Unit)

/** Covers the masked rects of a captured frame before it is handed on. */
class DrawHandler {
  fun handleBitmap(bitmap: Bitmap, request: DrawRequest) {
    val canvas = Canvas(bitmap)
    val paint = Paint().apply { color = Color.BLACK }
    for (rect in request.maskRects) canvas.drawRect(rect, paint)
    request.onFrame(bitmap)
  }
}

/** Logs a message made of a prefix, the error and a closing mark. */
object MessageBuilder {
  @JvmStatic fun logWithCause(prefix: String, error: Throwable, end: Char, logger: PostHogLogger) =
    logger.log("$prefix$error$end")
}
