/*
 * Wraps one string in an immutable data class that compares by value.
 */
package app.model

data class Tag(val tag: String)
