/*
 * Holds one FileOpenHandler in a single read-only property.
 */
package app.channels

class HandlerHolder(val fileHandler: FileOpenHandler)
