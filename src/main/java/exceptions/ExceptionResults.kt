package exceptions

/** The results a failed call left behind. */
class ExceptionResults
