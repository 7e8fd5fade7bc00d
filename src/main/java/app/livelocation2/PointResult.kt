package app.livelocation2

/**
 * Result of one upload batch in a catch-up run: accepted points, or a failure (FailedResult).
 */
sealed class PointResult

/**
 * An accepted batch: count points settled, hasMore points still waiting.
 */
data class AcceptedOutcome(val count: Int, val hasMore: Int) : PointResult()
