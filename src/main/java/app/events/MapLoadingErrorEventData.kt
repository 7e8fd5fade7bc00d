/*
 * Gson fills this map-loading error payload from JSON, with @SerializedName binding hyphenated
 * keys such as source-id. Only message can be read from outside, and end, source id and tile id
 * may be null.
 */
package app.events

import app.eventtypes.ErrorType
import app.eventtypes.TileId
import com.google.gson.annotations.SerializedName

data class MapLoadingErrorEventData(@SerializedName("begin") private val begin: Long,
                                    @SerializedName("end") private val end: Long?,
                                    @SerializedName("type") private val type: ErrorType,
                                    @SerializedName("message") val message: String,
                                    @SerializedName("source-id") private val sourceId: String?,
                                    @SerializedName("tile-id") private val tileId: TileId?)
