package app.push

/** Takes a push token once Firebase has handed it out, with the source that asked for it. */
fun interface PushTokenHandler {
    fun invoke(token: String, source: String)
}
