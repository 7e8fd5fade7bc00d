package app.model

data class Message2(val message: String) {
    /**
     * Prints "Message(" rather than the default "Message2(" so the text stays the same under
     * either class name.
     */
    override fun toString(): String = "Message(message=$message)"
}
