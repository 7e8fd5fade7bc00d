/*
 * Gson fills this render-frame payload from JSON through @SerializedName keys. Every field is
 * private, so other code sees it only through data-class equality, hashing and toString.
 */
package app.events

import app.eventtypes.RenderMode
import com.google.gson.annotations.SerializedName

data class RenderFrameFinishedEventData(@SerializedName("begin") private val begin: Long,
                                        @SerializedName("end") private val end: Long?,
                                        @SerializedName("render-mode") private val renderMode: RenderMode,
                                        @SerializedName("needs-repaint") private val needsRepaint: Boolean,
                                        @SerializedName("placement-changed") private val placementChanged: Boolean)
