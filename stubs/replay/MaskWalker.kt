// Stand-in for PostHog's session-replay view walker (named replay.MaskWalker by the merged classes that call it), which
// no registry here serves: it collects the views of a tree that replay must mask, logs through its owner, and checks at
// draw time that the masked places still match the published cover snapshot (DispatchTask2 kind 2).
package replay

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.posthog.PostHogConfig

class MaskWalker(val owner: Owner, val config: PostHogConfig) {
  class Owner(val logger: Logger)

  interface Logger {
    fun warn(message: String)
  }

  /** Reused by every draw-time walk; the walk resets it first. */
  val drawTimeCheck = DrawTimeCheck()

  /** Counts the views under the root into state; false when one waits for layout. A detached root aborts the walk. */
  fun walkView(root: View, state: MaskState): Boolean {
    if (!root.isAttachedToWindow) state.rootAborted = true
    return countViews(root, state)
  }

  private fun countViews(view: View, state: MaskState): Boolean {
    if (view.isLayoutRequested) return false
    if (view is ViewGroup) for (i in 0 until view.childCount) {
      state.nodesVisited++
      if (!countViews(view.getChildAt(i), state)) return false
    }
    return true
  }

  /** Whether the view or one under it is scrolled away from its origin. */
  fun hasScrollState(view: View): Boolean =
    view.scrollX != 0 || view.scrollY != 0 ||
      (view is ViewGroup && (0 until view.childCount).any { hasScrollState(view.getChildAt(it)) })

  /**
   * Collects the window rects of the views to mask into check and matches each to a baseline rect: one with no
   * baseline rect is extra, a baseline rect matched twice makes the walk diverge.
   */
  fun traverse(root: View, check: DrawTimeCheck) {
    val masked = ArrayList<Any?>()
    walk(root, this, null, masked)
    val counter = check.slotCounter
    for (view in masked) {
      val rect = Rect()
      if (!(view as View).getGlobalVisibleRect(rect)) continue
      check.collectedRects.add(rect)
      val slot = check.baselineRects?.indexOf(rect) ?: -1
      if (slot < 0) {
        check.hasExtraRects = true
      } else if (slot >= counter.counts.size) {
        counter.overflowed = true
        check.diverged = true
      } else {
        if (++counter.counts[slot] > 1) check.diverged = true else check.matchedCount++
        counter.size = maxOf(counter.size, slot + 1)
      }
    }
  }

  companion object {
    /** Adds every visible text field under view to masked, depth first. */
    @JvmStatic fun walk(view: View, walker: MaskWalker, state: Any?, masked: ArrayList<Any?>) {
      if (view.visibility != View.VISIBLE) return
      if (view is EditText) masked.add(view)
      if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), walker, state, masked)
    }
  }
}
