package app.registration

/** Registers the device's push token; its logger reports why a registration was skipped or failed. */
class PushRegistration(val logger: Logger) {
    fun interface Logger {
        fun log(message: String)
    }
}
