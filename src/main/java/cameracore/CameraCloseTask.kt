package cameracore

import androidx.camera.core.impl.LiveDataObservable
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * A CameraX task run on an executor; [kind] picks the body. Kind 8 (the one `DispatchAdapter` kind 11 posts to the main
 * thread) completes the completer [arg] with the current value of the observable [target], or fails it with the
 * observable's error, or with IllegalStateException while the observable holds no value yet.
 */
class CameraCloseTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val completer = arg as CallbackToFutureAdapter.Completer<Any?>
        val result = (target as LiveDataObservable<*>).liveData.value
        when {
            result == null -> completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
            result.completedSuccessfully() -> completer.set(result.value)
            else -> completer.setException(result.error!!)
        }
    }
}
