/*
 * Exception that carries an optional reason string next to its required message.
 */
package app.livelocation2

internal open class LiveLocationException(
    val reason: String?,
    override val message: String
) : Exception(message)
