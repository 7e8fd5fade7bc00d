package app.livelocation2

/** A native SMS could not be handed to the platform. */
class SmsDispatchException(message: String) : Exception(message)
