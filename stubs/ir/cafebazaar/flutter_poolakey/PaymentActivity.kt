// Stand-in for the Cafe Bazaar in-app billing plugin's payment screen (ir.cafebazaar.flutter_poolakey), which no
// registry here serves. No purchase flow exists: nothing here ever reports a purchase, and the pending Dart call is
// answered only by the project's own code.
package ir.cafebazaar.flutter_poolakey

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

class PaymentActivity : Activity() {
  companion object {
    /** The Dart call waiting for this purchase flow's outcome. */
    lateinit var result: MethodChannel.Result
  }
}
