package app.livelocation2

/** Whether this device can send the native SMS: telephony messaging and the SEND_SMS permission. */
enum class SmsAvailability { AVAILABLE, UNAVAILABLE, PERMISSION_DENIED }
