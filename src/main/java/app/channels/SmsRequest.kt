package app.channels

import io.flutter.plugin.common.MethodChannel

/**
 * Tracks the state of a multi-part SMS send operation.
 */
class SmsRequest(val result: MethodChannel.Result, val partCount: Int) {
    /**
     * Counts every part broadcast, failed or not. The send finishes when this reaches partCount.
     */
    var sentCount = 0
    var errorCode: String? = null
    var completed = false
}
