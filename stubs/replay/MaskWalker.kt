// Stand-in for PostHog's session-replay view walker (named replay.MaskWalker by the merged class that calls it), which
// no registry here serves: it collects the views of a tree that replay must mask, and logs through its owner.
package replay

import android.view.View
import android.view.ViewGroup
import android.widget.EditText

class MaskWalker(val owner: Owner) {
  class Owner(val logger: Logger)

  interface Logger {
    fun warn(message: String)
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
