/*
 * Holds an ID3 attached-picture frame, id APIC: MIME type, description, picture type code and
 * image bytes. populateMediaMetadata offers bytes and type to a MediaMetadata builder as artwork;
 * equals and hashCode cover all four fields, bytes by content.
 */
package app.media.id3;

import androidx.media3.common.MediaMetadata;
import androidx.media3.extractor.metadata.id3.Id3Frame;

import java.util.Arrays;
import java.util.Objects;

public final class ApicFrame extends Id3Frame {

    public final String description;

    public final byte[] pictureData;

    public final int pictureType;

    public final String mimeType;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override // androidx.media3.common.Metadata.Entry
    public final void populateMediaMetadata(MediaMetadata.Builder id3Writer) {
        // The builder decides from the picture type whether to keep this artwork; the frame only
        // supplies it.
        id3Writer.maybeSetArtworkData(this.pictureData, this.pictureType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check stops any other Id3Frame type from matching, even with equal
        // fields.
        if (obj != null && ApicFrame.class == obj.getClass()) {
            ApicFrame apicFrame = (ApicFrame) obj;
            if (this.pictureType != apicFrame.pictureType || !Objects.equals(this.mimeType, apicFrame.mimeType) || !Objects.equals(this.description, apicFrame.description) || !Arrays.equals(this.pictureData, apicFrame.pictureData)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, so the hash starts at 17; each field multiplies the running sum by 31
        // and adds its hash, 0 for a null string.
        int i = (this.pictureType + 527) * 31;
        String str = this.mimeType;
        int result = (i + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.description;
        return Arrays.hashCode(this.pictureData) + ((result + (str2 != null ? str2.hashCode() : 0)) * 31);
    }


    @Override
    public final String toString() {
        return this.id + ": mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
