package results

/** A result that carries a value. */
open class ResultValue(val value: Any?)
