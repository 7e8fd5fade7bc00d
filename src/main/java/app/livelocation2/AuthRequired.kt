/*
 * Upload outcome signalling required authentication; error defaults to auth_required.
 */
package app.livelocation2

data class LiveLocationV2AuthRequired(
    val error: String = "auth_required",
) : LiveLocationV2UploadOutcome() {
    override fun toString(): String = "AuthRequired(error=$error)"
}
