package wrappers

/** A value carried inside another object. */
class WrappedValue(val value: Any)
