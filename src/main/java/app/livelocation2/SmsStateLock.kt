package app.livelocation2

/** Held while the native SMS engine changes its callback list or its transport settings. */
object SmsStateLock {
    @JvmField
    val LOCK = Any()
}
