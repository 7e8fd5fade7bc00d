/*
 * A callable with two behaviours, chosen by which constructor ran. The store constructor reads a
 * clamped number of unsent outbox rows for one session in sequence order. The camera constructor
 * builds an EncoderProfilesResolver for a camera. The constructors set kind once, and invoke casts
 * the shared source, countValue and classTag fields according to it, so each field's meaning
 * depends on the constructor. In the camera path, the camera's provider is checked quality by
 * quality. A default provider replaces it when no quality is usable, and the result is wrapped in
 * a chain of workaround providers before the resolver is built.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.livelocation2

import android.util.Size
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy.AudioProfileProxy
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy
import androidx.camera.core.impl.utils.CompareSizesByArea
import androidx.camera.video.EncoderProfilesResolver
import androidx.camera.video.Quality
import androidx.camera.video.internal.BackupHdrProfileEncoderProfilesProvider
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy
import androidx.camera.video.internal.compat.quirk.DeviceQuirks
import androidx.camera.video.internal.encoder.VideoEncoderInfo
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityAddedEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityResolutionModifiedEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityValidatedEncoderProfilesProvider
import androidx.core.util.Preconditions
import app.livelocation.LocationStore
import java.util.ArrayDeque
import java.util.Collections
import java.util.TreeMap

class LiveLocationTask : () -> Any {
    /**
     * 0 for the outbox reader and 1 for the camera path; invoke treats any non-zero value as the
     * camera path.
     */
    private val kind: Int
    private val source: Any
    /**
     * Session id string for kind 0, VideoEncoderInfo.Finder for kind 1.
     */
    private val countValue: Any
    /**
     * Row limit for kind 0; for kind 1, exactly 2 selects capabilities source 2 and any other
     * value selects 1.
     */
    private val classTag: Int

    constructor(source: LocationStore, countValue: String, classTag: Int) {
        kind = 0
        this.source = source
        this.countValue = countValue
        this.classTag = classTag
    }

    constructor(source: CameraInfoInternal, classTag: Int, countValue: VideoEncoderInfo.Finder) {
        kind = 1
        this.source = source
        this.classTag = classTag
        this.countValue = countValue
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val store = source as LocationStore
                val sessionId = countValue as String
                // Requires store.primary to be a LiveLocationOutboxHelper; any other type throws
                // ClassCastException here.
                val database = (store.primary as LiveLocationOutboxHelper).readableDatabase
                // Returns only rows in pending, retryable_failure or sms_sent_unconfirmed state,
                // lowest sequence first. The limit is clamped to 1..100, so 0 reads one row and
                // 500 reads 100, and use closes the cursor even if readPoint throws.
                database.rawQuery(
                    "SELECT * FROM live_location_outbox WHERE session_id=? AND sync_status IN ('pending','retryable_failure','sms_sent_unconfirmed') ORDER BY sequence ASC LIMIT ?",
                    arrayOf(sessionId, classTag.coerceIn(1, 100).toString()),
                ).use { cursor ->
                    buildList {
                        while (cursor.moveToNext()) {
                            add(LocationStore.readPoint(cursor))
                        }
                    }
                }
            }
            else -> {
                val cameraInfo = source as CameraInfoInternal
                val videoEncoderInfoFinder = countValue as VideoEncoderInfo.Finder
                // Only a classTag of exactly 2 picks source 2; 0 or 5 both give 1.
                val capabilitiesSource = if (classTag == 2) 2 else 1
                var profilesProvider: EncoderProfilesProvider = cameraInfo.encoderProfilesProvider
                // Source 2 skips the per-quality check and the whole workaround chain, so its
                // provider goes straight to the resolver.
                if (capabilitiesSource == 2) {
                    // For source 2 the camera's provider is kept only when high speed is supported;
                    // otherwise EncoderProfilesProvider.EMPTY is used.
                    if (!cameraInfo.isHighSpeedSupported) {
                        profilesProvider = EncoderProfilesProvider.EMPTY
                    }
                } else {
                    // qualityToProfiles keeps the sorted-quality order. resolutionToQuality
                    // compares sizes by area, so a later quality whose default resolution has an
                    // equal area replaces the earlier entry.
                    val qualityToProfiles = LinkedHashMap<Quality, VideoValidatedEncoderProfilesProxy>()
                    val resolutionToQuality = TreeMap<Size, Quality>(CompareSizesByArea(false))
                    // Iterates over a copy of the sorted list; a quality that is not a
                    // ConstantQuality fails checkState with IllegalStateException.
                    for (quality in ArrayList<Quality>(Quality.getSortedQualities())) {
                        Preconditions.checkState(quality is Quality.ConstantQuality, "Currently only support ConstantQuality")
                        // A quality whose value has no profiles in the provider is skipped without
                        // logging.
                        val profiles = profilesProvider.getAll((quality as Quality.ConstantQuality).getQualityValue(capabilitiesSource)) ?: continue
                        Logger.d("CapabilitiesByQuality", "profiles = $profiles")
                        // Qualities without any video profile are not usable
                        val validatedProfiles = if (profiles.videoProfiles.isEmpty()) {
                            null
                        } else {
                            val defaultDurationSeconds = profiles.defaultDurationSeconds
                            val recommendedFormat = profiles.recommendedFileFormat
                            val audioProfiles = profiles.audioProfiles
                            val videoProfiles = profiles.videoProfiles
                            Preconditions.checkArgument(videoProfiles.isNotEmpty(), "Should contain at least one VideoProfile.")
                            // The first video profile, and the first audio profile when any exist,
                            // are cast so that a wrong element type fails here with
                            // ClassCastException.
                            videoProfiles[0] as VideoProfileProxy
                            if (audioProfiles.isNotEmpty()) audioProfiles[0] as AudioProfileProxy
                            // Lists are copied and wrapped read-only, so later changes to the
                            // source lists do not show through.
                            // The public factory picks the same two defaults from the lists.
                            VideoValidatedEncoderProfilesProxy.create(
                                defaultDurationSeconds,
                                recommendedFormat,
                                Collections.unmodifiableList(ArrayList(audioProfiles)),
                                Collections.unmodifiableList(ArrayList(videoProfiles)),
                            )
                        }
                        if (validatedProfiles == null) {
                            Logger.w(
                                "CapabilitiesByQuality",
                                "EncoderProfiles of quality $quality has no video validated profiles.",
                            )
                            continue
                        }
                        // Only the default video profile's resolution is indexed for each quality.
                        resolutionToQuality[validatedProfiles.defaultVideoProfile.resolution] = quality
                        qualityToProfiles[quality] = validatedProfiles
                    }
                    if (qualityToProfiles.isEmpty()) {
                        Logger.d("CapabilitiesByQuality", "No supported EncoderProfiles")
                    } else {
                        val profilesDeque = ArrayDeque(qualityToProfiles.values)
                        val firstProfiles = profilesDeque.peekFirst()
                        val lastProfiles = profilesDeque.peekLast()
                    }
                    // With no usable quality, the camera's provider is replaced by a default one
                    // built for FHD, HD and SD, which then feeds the wrapper chain.
                    if (ArrayList(qualityToProfiles.keys).isEmpty()) {
                        Logger.w(
                            "EncoderProfilesResolver",
                            "Camera EncoderProfilesProvider doesn't contain any supported Quality.",
                        )
                        profilesProvider = DefaultEncoderProfilesProvider(
                            cameraInfo,
                            listOf<Quality>(Quality.FHD, Quality.HD, Quality.SD),
                            videoEncoderInfoFinder,
                        )
                    }
                    // Each step wraps the previous provider: quality added, resolution modified, an
                    // optional backup HDR profile, then quality validated.
                    val quirks = DeviceQuirks.getAll()
                    val exploredProvider = QualityAddedEncoderProfilesProvider(profilesProvider, quirks, cameraInfo, videoEncoderInfoFinder)
                    var validatedProvider: EncoderProfilesProvider = QualityResolutionModifiedEncoderProfilesProvider(exploredProvider, quirks)
                    // Wrap once more when a dynamic range with encoding 3 and a 10-bit depth is supported
                    if (cameraInfo.supportedDynamicRanges.any { it.encoding == 3 && it.bitDepth == 10 }) {
                        validatedProvider = BackupHdrProfileEncoderProfilesProvider(validatedProvider, videoEncoderInfoFinder)
                    }
                    // The validated provider is outermost, so it sees the output of every earlier
                    // wrapper, including the default provider when it was substituted.
                    profilesProvider = QualityValidatedEncoderProfilesProvider(validatedProvider, cameraInfo, quirks)
                }
                // The resolver gets the same capabilities source used to read quality values, plus
                // the camera's full list of supported dynamic ranges.
                EncoderProfilesResolver(profilesProvider, capabilitiesSource, cameraInfo.supportedDynamicRanges)
            }
        }
    }
}
