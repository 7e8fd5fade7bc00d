/*
 * Gson decodes the style-load payload into three private fields by @SerializedName key, and only
 * end is nullable.
 */
package app.events

import app.eventtypes.StyleType
import com.google.gson.annotations.SerializedName

data class StyleDataLoadedEventData(@SerializedName("begin") private val begin: Long,
                                    @SerializedName("end") private val end: Long?,
                                    @SerializedName("type") private val type: StyleType)
