package app.livelocation3

/** How far a raw fix can be trusted: by accuracy up to 50, 150 and 300 m; REJECTED fixes never become points. */
enum class QualityLevel { GOOD, USABLE, DEGRADED, REJECTED }
