package power

/**
 * Motion of the newest unsent point (its motion_mode, by name): ordinal 0 is the slowest tier,
 * 2 to 4 are the fast ones, UNKNOWN when no mode is known.
 */
enum class CadenceTier { STATIONARY, WALKING, RUNNING, CYCLING, DRIVING, HIKING, TRANSIT, UNKNOWN }
