/*
 * Holds one text message in a single immutable field.
 */
package app.model

data class Message(val message: String)
