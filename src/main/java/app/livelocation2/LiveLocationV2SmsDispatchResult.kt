/*
 * Pairs an SMS dispatch decision with its optional send result.
 */
package app.livelocation2

data class LiveLocationV2SmsDispatchResult(
    val decision: SmsDispatchDecision,
    val sendResult: LiveLocationV2SmsSendResult? = null,
)
