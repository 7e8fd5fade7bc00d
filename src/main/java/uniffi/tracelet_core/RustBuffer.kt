package uniffi.tracelet_core

import com.sun.jna.Callback
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A byte buffer owned by the native library: capacity, len and data, in the C field order. Rust
 * allocates and frees it; the bindings only read and write its bytes, big-endian.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    // A view of the len bytes in use; null when the buffer holds no data.
    fun asByteBuffer(): ByteBuffer? =
        this.data?.getByteBuffer(0, this.len)?.also { it.order(ByteOrder.BIG_ENDIAN) }

    companion object {
        // The native side sets len to the size asked for; a null data pointer means it failed.
        internal fun alloc(size: ULong = 0UL): ByValue = uniffiRustCall { status ->
            UniffiLib.ffi_tracelet_core_rustbuffer_alloc(size.toLong(), status)
        }.also {
            if (it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
        }

        internal fun free(buf: ByValue) = uniffiRustCall { status ->
            UniffiLib.ffi_tracelet_core_rustbuffer_free(buf, status)
        }
    }
}

/**
 * Bytes owned by the JVM side, lent to the native library for the length of one call.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}

/**
 * The outcome of every native call: a code (UNIFFI_CALL_*) and, on failure, a buffer holding the
 * lowered error or a message.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS

    fun isError(): Boolean = code == UNIFFI_CALL_ERROR

    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR
}

/**
 * Called by the native library when an async call can make progress. No function of this library
 * is async, so nothing hands one in; the future functions that take it are only declared.
 */
interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

class InternalException(message: String) : kotlin.Exception(message)

/**
 * Turns the buffer of an expected error (code UNIFFI_CALL_ERROR) into the exception to throw.
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * For calls that declare no error type: an expected error can't happen, so one is reported as an
 * internal fault.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/** Tags the constructor that wraps a handle the native library has already made. */
object UniffiWithHandle

/** Tags the constructor of an object with no native side (handle 0). */
object NoHandle
