package app.diagnostics

import android.app.ApplicationExitInfo

object ExitReasons {
    /** The names of the ApplicationExitInfo.REASON_* codes, read back from a code to its name. */
    val reasonCodes: Lazy<Map<String, Int>> = lazy {
        ApplicationExitInfo::class.java.fields
            .filter { it.name.startsWith("REASON_") && it.type == Int::class.javaPrimitiveType }
            .associate { it.name to it.getInt(null) }
    }
}
