/*
 * Gson builds this source-load payload from JSON through @SerializedName keys. End, loaded and
 * tile-id are nullable, so an absent key yields null, and every field stays private to the class.
 */
package app.events

import app.eventtypes.SourceType
import app.eventtypes.TileId
import com.google.gson.annotations.SerializedName

data class SourceDataLoadedEventData(@SerializedName("begin") private val begin: Long,
                                     @SerializedName("end") private val end: Long?,
                                     @SerializedName("id") private val id: String,
                                     @SerializedName("type") private val type: SourceType,
                                     @SerializedName("loaded") private val loaded: Boolean?,
                                     @SerializedName("tile-id") private val tileID: TileId?)
