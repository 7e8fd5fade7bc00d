package app.livelocation2

import android.os.Build

/** What the native SMS engine knew just before a send: number tail, body length, permission, feature and device. */
class SmsDiagnosticsUpdate(
    private val phoneNumber: String,
    private val payloadLength: Int,
    private val permissionGranted: Boolean,
    private val supported: Boolean,
) : (LiveLocationV2Runtime) -> Any? {
    override fun invoke(runtime: LiveLocationV2Runtime): Any? = runtime.copy(
        lastNativeSmsPhoneLast4 = phoneNumber.takeLast(4),
        lastNativeSmsPayloadLength = payloadLength,
        lastNativeSmsPermissionGranted = permissionGranted,
        lastNativeSmsSupported = supported,
        lastNativeSmsSdkInt = Build.VERSION.SDK_INT,
        lastNativeSmsManufacturer = Build.MANUFACTURER,
        lastNativeSmsModel = Build.MODEL,
    )
}
