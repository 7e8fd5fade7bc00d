package uniffi.tracelet_core

/**
 * The error the native library declares for its fallible calls, one subclass per variant (tags 1
 * to 3 in FfiConverterTypeTraceletError).
 */
sealed class TraceletException : kotlin.Exception() {
    class Database(val v1: kotlin.String) : TraceletException() {
        override val message get() = "v1=${v1}"
    }

    class Network(val v1: kotlin.String) : TraceletException() {
        override val message get() = "v1=${v1}"
    }

    class Config(val v1: kotlin.String) : TraceletException() {
        override val message get() = "v1=${v1}"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TraceletException> {
        override fun lift(error_buf: RustBuffer.ByValue): TraceletException = FfiConverterTypeTraceletError.lift(error_buf)
    }
}
