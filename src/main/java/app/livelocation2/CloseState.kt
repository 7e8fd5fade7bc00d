package app.livelocation2

/**
 * Close progress of the outbox database: open, closing once the last operation ends, closed.
 */
enum class CloseState { OPEN, CLOSING, CLOSED }
