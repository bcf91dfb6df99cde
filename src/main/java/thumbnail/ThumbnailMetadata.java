package thumbnail;

import com.google.common.primitives.Longs;

import androidx.media3.common.Metadata;

public final class ThumbnailMetadata implements Metadata.Entry {

    /** 展示时间戳，单位为微秒 */
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public boolean equals(Object obj) {
        // An exact class comparison keeps equals symmetric without relying on instanceof.
        if (this == obj) {
            return true;
        } else if (obj == null || ThumbnailMetadata.class != obj.getClass()) {
            return false;
        }

        ThumbnailMetadata other = (ThumbnailMetadata) obj;
        return presentationTimeUs == other.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // The hash depends only on presentationTimeUs, as equals does, so equal instances share a
        // hash.
        int result = 17;
        result = 31 * result + Longs.hashCode(presentationTimeUs);
        return result;
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + presentationTimeUs;
    }
}
