package app.channels

import h7.s_2

/**
 * Tracks the state of a multi-part SMS send operation.
 */
class SmsRequest(val result: s_2, val partCount: Int) {
    /**
     * Counts every part broadcast, failed or not. The send finishes when this reaches partCount.
     */
    var sentCount = 0
    var errorCode: String? = null
    var completed = false
}
