package livelocation

/** What the upload watchdog found: an upload in flight too long, and whether a stall began or ended. */
data class StallDecision(
    val resetInFlight: Boolean = false,
    val stalled: Boolean = false,
    val stallStarted: Boolean = false,
    val stallRecovered: Boolean = false,
)
