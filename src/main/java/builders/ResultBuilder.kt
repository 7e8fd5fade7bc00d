package builders

/** Builds a result of the given kind. */
class ResultBuilder(val kind: Int)
