package app.transforms

import app.livelocation2.LiveLocationV2Runtime

/** Transforms of a session's transport settings by kind; kind 7 turns the native SMS fallback off and drops its number and secret. */
class ConfigTransform(private val kind: Int) : (LiveLocationV2Runtime) -> Any? {
    override fun invoke(runtime: LiveLocationV2Runtime): Any? = when (kind) {
        7 -> runtime.copy(nativeSmsFallbackEnabled = false, smsOwner = "none", smsFallbackNumber = null, smsSigningSecret = null)
        else -> runtime
    }
}
