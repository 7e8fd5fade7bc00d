/*
 * Maps raw codes 0 to 4 onto motion authorization states; ofRaw returns null for any other code.
 */
package com.telvodor.tracelet

enum class TlMotionAuthorizationStatus(val raw: Int) {
    NOT_DETERMINED(0),
    RESTRICTED(1),
    DENIED(2),
    AUTHORIZED(3),
    DENIED_FOREVER(4);

    companion object {
        fun ofRaw(raw: Int): TlMotionAuthorizationStatus? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
