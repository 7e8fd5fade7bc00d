/*
 * Pairs an SMS send status with an optional error message.
 */
package app.livelocation2

data class LiveLocationV2SmsSendResult(
  val status: SmsSendStatus,
  val error: String?
)
