package results

/** The result that carries nothing. */
enum class ResultEmpty { EMPTY }
