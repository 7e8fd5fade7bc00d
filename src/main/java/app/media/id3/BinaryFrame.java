/*
 * Keeps an ID3 frame body as raw bytes under any given frame id, equal to another only on matching
 * id and byte content.
 */
package app.media.id3;

import androidx.media3.extractor.metadata.id3.Id3Frame;

import java.util.Arrays;

public final class BinaryFrame extends Id3Frame {

    public final byte[] data;

    public BinaryFrame(byte[] data, String id) {
        super(id);
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && BinaryFrame.class == obj.getClass()) {
            BinaryFrame binaryFrame = (BinaryFrame) obj;
            if (!this.id.equals(binaryFrame.id) || !Arrays.equals(this.data, binaryFrame.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash is (17 * 31 + id hash) * 31 plus the bytes' content hash; id must be non-null here
        // and in equals.
        return Arrays.hashCode(this.data) + (527 + this.id.hashCode()) * 31;
    }

}
