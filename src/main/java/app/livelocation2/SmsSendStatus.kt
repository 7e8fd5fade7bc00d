package app.livelocation2

/**
 * Result of handing one SMS to the platform; the ordinals are relied on by the SMS engine.
 */
enum class SmsSendStatus { SENT, UNAVAILABLE, PERMISSION_DENIED, INVALID_ARGUMENTS, SEND_FAILED }
