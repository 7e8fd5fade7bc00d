package app.livelocation2

import android.util.Size
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.EncoderProfilesProvider
import app.livelocation.LocationStore
import java.util.ArrayDeque
import java.util.Collections
import java.util.TreeMap

/**
 * Two modes chosen by constructor: kind 0 reads outbox points, kind 1 builds video capabilities
 * for a camera. The fields hold different types in each mode, so the casts below depend on kind.
 */
class LiveLocationTask : () -> Any {
    private val kind: Int
    private val source: Any
    private val countValue: Any
    private val classTag: Int

    constructor(source: LocationStore, countValue: String, classTag: Int) {
        kind = 0
        this.source = source
        this.countValue = countValue
        this.classTag = classTag
    }

    constructor(source: I.w_2, classTag: Int, countValue: m0.C_2) {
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
                val database = (store.primary as LiveLocationOutboxHelper).readableDatabase
                // Only points still awaiting confirmation, oldest sequence first; the limit is
                // classTag clamped to 1..100, so zero or a negative value still reads one point.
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
                val videoEncoderInfoFinder = countValue as m0.C_2
                // Any classTag other than 2 is treated as source 1.
                val capabilitiesSource = if (classTag == 2) 2 else 1
                var profilesProvider: EncoderProfilesProvider = cameraInfo.encoderProfilesProvider
                if (capabilitiesSource == 2) {
                    // For source 2 the camera's provider is kept only when o() is true; otherwise
                    // EncoderProfilesProvider.a is used.
                    if (!cameraInfo.o()) {
                        profilesProvider = EncoderProfilesProvider.a
                    }
                } else {
                    val qualityToProfiles = LinkedHashMap<f0.t_2, h0.a_2>()
                    val resolutionToQuality = TreeMap<Size, f0.t_2>(R.f_2(false))
                    // Iterates over a copy of the quality list.
                    for (quality in ArrayList<f0.t_2>(f0.t_2.i)) {
                        G0.e_2.g("Currently only support ConstantQuality", quality is f0.f_2)
                        // Qualities with no profiles from the provider are skipped.
                        val profiles = profilesProvider.b((quality as f0.f_2).a(capabilitiesSource)) ?: continue
                        e3.J_2.l("CapabilitiesByQuality", "profiles = $profiles")
                        // Qualities without any video profile are not usable
                        val validatedProfiles = if (profiles.d().isEmpty()) {
                            null
                        } else {
                            val defaultDurationSeconds = profiles.a()
                            val recommendedFormat = profiles.b()
                            val audioProfiles = profiles.c()
                            val videoProfiles = profiles.d()
                            G0.e_2.a("Should contain at least one VideoProfile.", videoProfiles.isNotEmpty())
                            // The first video profile becomes the default; the default audio
                            // profile is null when there are no audio profiles.
                            val defaultVideoProfile = videoProfiles[0] as O.j
                            val defaultAudioProfile = if (audioProfiles.isNotEmpty()) audioProfiles[0] as O.h_2 else null
                            // Lists are copied and wrapped read-only, so later changes to the
                            // source lists do not show through.
                            h0.a_2(
                                defaultDurationSeconds,
                                recommendedFormat,
                                Collections.unmodifiableList(ArrayList(audioProfiles)),
                                Collections.unmodifiableList(ArrayList(videoProfiles)),
                                defaultAudioProfile,
                                defaultVideoProfile,
                            )
                        }
                        if (validatedProfiles == null) {
                            e3.J_2.J(
                                "CapabilitiesByQuality",
                                "EncoderProfiles of quality $quality has no video validated profiles.",
                            )
                            continue
                        }
                        // Keyed by the default video profile's resolution; a later quality with
                        // the same resolution replaces the earlier entry in this map only.
                        resolutionToQuality[validatedProfiles.f.a()] = quality
                        qualityToProfiles[quality] = validatedProfiles
                    }
                    if (qualityToProfiles.isEmpty()) {
                        e3.J_2.o("CapabilitiesByQuality", "No supported EncoderProfiles")
                    } else {
                        val profilesDeque = ArrayDeque(qualityToProfiles.values)
                        val firstProfiles = profilesDeque.peekFirst()
                        val lastProfiles = profilesDeque.peekLast()
                    }
                    // When no quality is usable, the provider is rebuilt from three fallback
                    // qualities.
                    if (ArrayList(qualityToProfiles.keys).isEmpty()) {
                        e3.J_2.J(
                            "EncoderProfilesResolver",
                            "Camera EncoderProfilesProvider doesn't contain any supported Quality.",
                        )
                        profilesProvider = p0.a_2(
                            cameraInfo,
                            listOf<f0.t_2>(f0.t_2.c, f0.t_2.b, f0.t_2.a),
                            videoEncoderInfoFinder,
                        )
                    }
                    // Each step wraps the previous provider: p0.b_2, h0.b_2, an optional second
                    // h0.b_2, then p0.c_2.
                    val quirks = k0.a_2.a
                    val exploredProvider = p0.b_2(profilesProvider, quirks, cameraInfo, videoEncoderInfoFinder)
                    var validatedProvider = h0.b_2(exploredProvider, quirks)
                    // Wrap once more when a dynamic range with encoding 3 and a 10-bit depth is supported
                    if (cameraInfo.supportedDynamicRanges.any { it.a == 3 && it.b == 10 }) {
                        validatedProvider = h0.b_2(validatedProvider, videoEncoderInfoFinder)
                    }
                    profilesProvider = p0.c_2(validatedProvider, cameraInfo, quirks)
                }
                // Both sources end here with the provider as possibly replaced above.
                f0.k_2(profilesProvider, capabilitiesSource, cameraInfo.supportedDynamicRanges)
            }
        }
    }
}
