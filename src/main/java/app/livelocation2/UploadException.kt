/*
 * Exception for upload failures, carrying a message and optional cause.
 */
package app.livelocation2

class LiveLocationV2UploadException(message: String, cause: Throwable? = null) : Exception(message, cause)
