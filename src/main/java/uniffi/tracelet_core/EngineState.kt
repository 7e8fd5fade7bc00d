/*
 * Wraps a native engine-state object, held as a Long handle, and exposes its config, health, route
 * context, headers and tracking flag to Kotlin. Every property and method runs through
 * callWithHandle, which keeps the object alive, clones the handle and calls the native function.
 * It then checks the call status and lifts the result into Kotlin types. A call counter tracks the
 * owner's reference and any calls in flight. The native object is freed through the registered
 * cleaner once that counter drops to zero, whether after destroy/close or when the last call in
 * flight finishes.
 */
package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

open class EngineState: Disposable, AutoCloseable, EngineStateInterface
{

    // Registers a cleaner action for the handle, so the native object is freed either by an
    // explicit clean() or once this wrapper becomes unreachable.
    @Suppress("NO_ACTUAL_FOR_EXPECT") constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Creates a wrapper with handle 0 and no cleaner, so uniffiCloneHandle throws
    // InternalException on it and no native free is ever attempted.
    @Suppress("NO_ACTUAL_FOR_EXPECT") constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    // Asks the native side for a new engine state; a failed status throws before any wrapper or
    // cleaner is created.
    @Suppress("NO_ACTUAL_FOR_EXPECT") constructor(): this(UniffiWithHandle, kotlin.run {
        val status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_enginestate_new(status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        newHandle
    })

    // The counter starts at 1 for the owner and 0 means destroyed. For example, a call moves it
    // from 1 to 2 and back to 1. If destroy runs during that call, it drops 2 to 1, and the call's
    // own decrement from 1 to 0 then cleans, so the free waits until the call ends.
    @Suppress("UNCHECKED_CAST")
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrements the call counter.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // Lets the object be used with use {}, which calls close and so releases it; repeat calls are
    // made harmless by the wasDestroyed guard in destroy.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Holds 1 for the owner plus 1 per call in flight; reaching zero triggers the cleaner.
    private val callCounter: AtomicLong = AtomicLong(1L)


    // Captures only the handle and not the wrapper, because a cleaner action that referenced the
    // wrapper would keep it reachable and it would never be cleaned.
    internal class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_enginestate(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Drops only the owner's reference, so the free is deferred while calls are still running; a
    // second destroy is a no-op.
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // Each read builds a new EngineConfig from native data, so changing its vars affects the
    // engine only once the object is passed to updateConfig.
    override val `config`: EngineConfig
        get() =
            callWithHandle {
                val _status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tracelet_core_fn_method_enginestate_get_config(
                    it, _status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                result
            }.let {
                FfiConverterTypeEngineConfig.lift(it)
            }
    
    // Reads the current health from the native side on every access; no value is cached here.
    override val `health`: HealthState
        get() =
            callWithHandle {
                val _status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tracelet_core_fn_method_enginestate_get_health(
                    it, _status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                result
            }.let {
                FfiConverterTypeHealthState.lift(it)
            }
    
    // A null route context is carried across the boundary by the optional-string converter, both
    // when reading and when writing.
    override var `routeContext`: String?
        get() =
            callWithHandle {
                val _status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_tracelet_core_fn_method_enginestate_get_route_context(
                    it, _status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                result
            }.let {
                FfiConverterOptionalString.lift(it)
            }
    
        set(`value`) =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_enginestate_set_route_context(
                it,
                FfiConverterOptionalString.lower(`value`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    
    
    // Sends the whole map in each call; the native side receives it as one lowered value.
    override fun `setDynamicHeaders`(`headers`: Map<String, String>) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers(
                it,
                FfiConverterMapStringString.lower(`headers`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    
    
    
    
    override fun `setTracking`(`tracking`: Boolean) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_enginestate_set_tracking(
                it,
                FfiConverterBoolean.lower(`tracking`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    
    
    

    /**
     * Clones the native handle so that a single call can use it.
     */
    fun uniffiCloneHandle(): Long {
        // A handle of 0 marks an object built with NoHandle.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_tracelet_core_fn_clone_enginestate(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    
    companion object {}
    
    // Errors here go to the null error handler, which raises no domain exception, unlike
    // updateConfigFromJson.
    override fun `updateConfig`(`newConfig`: EngineConfig) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_enginestate_update_config(
                it,
                FfiConverterTypeEngineConfig.lower(`newConfig`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    
    
    // The status is checked with TraceletException's handler, so a native failure (such as
    // rejected JSON) reaches the caller as TraceletException, and @Throws declares it for Java
    // callers.
    @Throws(TraceletException::class)override fun `updateConfigFromJson`(`json`: String) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_enginestate_update_config_from_json(
                it,
                FfiConverterString.lower(`json`),_status)
            uniffiCheckCallStatus(TraceletException.ErrorHandler, _status)
        }
    
    
    

}
