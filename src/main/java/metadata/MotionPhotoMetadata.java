package metadata;

import com.google.common.primitives.Longs;

import androidx.media3.common.Metadata;

/** Metadata describing the position and size of a motion photo and its embedded video. */
public abstract class MotionPhotoMetadata implements Metadata.Entry {

  /** The offset of the motion photo in its container. */
  public final long photoStartPosition;
  /** The size of the motion photo in bytes. */
  public final long photoSize;
  /** The presentation timestamp of the primary image. */
  public final long photoPresentationTimestampUs;
  /** The offset of the embedded video in its container. */
  public final long videoStartPosition;
  /** The size of the embedded video in bytes. */
  public final long videoSize;

  /**
   * No range checks; offsets, sizes and the timestamp are stored exactly as given.
   */
  public MotionPhotoMetadata(
      long photoStartPosition,
      long photoSize,
      long photoPresentationTimestampUs,
      long videoStartPosition,
      long videoSize) {
    this.photoStartPosition = photoStartPosition;
    this.photoSize = photoSize;
    this.photoPresentationTimestampUs = photoPresentationTimestampUs;
    this.videoStartPosition = videoStartPosition;
    this.videoSize = videoSize;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means two different subclasses never compare equal, even with identical
    // fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MotionPhotoMetadata other = (MotionPhotoMetadata) o;
    return photoStartPosition == other.photoStartPosition
        && photoSize == other.photoSize
        && photoPresentationTimestampUs == other.photoPresentationTimestampUs
        && videoStartPosition == other.videoStartPosition
        && videoSize == other.videoSize;
  }

  @Override
  public int hashCode() {
    // Combines the same five fields that equals compares. With every field 0 the result is 17 ×
    // 31^5 = 486695567.
    int result = 17;
    result = 31 * result + Longs.hashCode(photoStartPosition);
    result = 31 * result + Longs.hashCode(photoSize);
    result = 31 * result + Longs.hashCode(photoPresentationTimestampUs);
    result = 31 * result + Longs.hashCode(videoStartPosition);
    result = 31 * result + Longs.hashCode(videoSize);
    return result;
  }

  @Override
  public String toString() {
    return "Motion photo metadata: photoStartPosition="
        + photoStartPosition
        + ", photoSize="
        + photoSize
        + ", photoPresentationTimestampUs="
        + photoPresentationTimestampUs
        + ", videoStartPosition="
        + videoStartPosition
        + ", videoSize="
        + videoSize;
  }
}
