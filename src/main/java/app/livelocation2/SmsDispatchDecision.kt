package app.livelocation2

/**
 * Whether the store handed an SMS to the sender (DISPATCHED) or refused it (SKIPPED).
 */
enum class SmsDispatchDecision { DISPATCHED, SKIPPED }
