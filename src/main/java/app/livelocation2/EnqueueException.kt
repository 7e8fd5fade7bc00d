package app.livelocation2

/**
 * An outbox failure with a code (queue_corrupted, ...) and a detail message.
 */
internal class EnqueueException(val code: String, val detail: String) : LiveLocationException(code, detail)
