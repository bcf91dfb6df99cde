// Stand-in for androidx.media3.common.MediaMetadata (media3 is not served by the registry): only
// the builder's artwork setter, the member the app calls.
package androidx.media3.common;

public final class MediaMetadata {

    public static final class Builder {
        private byte[] artworkData;
        private Integer artworkDataType;

        /** Keeps the first artwork, unless a front cover (type 3) replaces one that is not. */
        public Builder maybeSetArtworkData(byte[] artworkData, int artworkDataType) {
            if (this.artworkData == null || artworkDataType == 3 || this.artworkDataType == null || this.artworkDataType != 3) {
                this.artworkData = artworkData.clone();
                this.artworkDataType = artworkDataType;
            }
            return this;
        }
    }
}
