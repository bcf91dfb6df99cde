package app.picture;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.MediaMetadata;

import androidx.media3.common.util.ParsableByteArray;

/*
  Picture metadata block, read in this order:

  1. picture type
  2. length of the MIME type string
  3. MIME type string, US-ASCII
  4. length of the description string
  5. description string
  6. picture width
  7. picture height
  8. picture color depth
  9. picture number of colors
  10. length of the picture data
  11. the picture data
*/
public final class Picture implements Metadata.Entry {

  /*
   * Picture type.
   */
  public final int pictureType;

  /*
   * MIME type.
   */
  public final String mimeType;

  /*
   * Description.
   */
  public final String description;

  /*
   * Width of the image.
   */
  public final int width;
  
  /*
   * Height of the image.
   */
  public final int height;

  /*
   * Color depth.
   */
  public final int depth;

  /*
   * Number of colors.
   */
  public final int colorCount;

  /*
   * Picture data.
   */
  public final byte[] data;

  public Picture(
      int pictureType, 
      String mimeType,
      String description,
      int width,
      int height,
      int depth,
      int colorCount,
      byte[] data) {
    this.pictureType = pictureType;
    this.mimeType = mimeType;
    this.description = description;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.colorCount = colorCount;
    this.data = data;
  }

  /*
   * Called to read the contents of this Picture metadata block.
   */
  public static Picture read(ParsableByteArray src) {
    int pictureType = src.readInt();
    int count = src.readInt();
    String mimeType = MimeTypes.normalizeMimeType(src.readString(count, StandardCharsets.US_ASCII));
    count = src.readInt();
    String description = src.readString(count);
    int width = src.readInt();
    int height = src.readInt();
    int depth = src.readInt();
    int colorCount = src.readInt();
    int dataLength = src.readInt();
    byte[] data = readData(src, dataLength);
    return new Picture(
        pictureType,
        mimeType,
        description,
        width,
        height,
        depth,
        colorCount,
        data);
  }

  /*
   * Reads length bytes, growing the buffer as data arrives so that the
   * allocation follows the bytes actually present in the source.
   */
  private static byte[] readData(ParsableByteArray src, int length) {
    byte[] data = new byte[Math.min(length, 8192)];
    int read = 0;
    while (read < length) {
      if (read == data.length) {
        data = Arrays.copyOf(data, (int) Math.min((long) length, 2L * data.length));
      }
      src.readBytes(data, read, data.length - read);
      read = data.length;
    }
    return data;
  }

  @Override
  public void populateMediaMetadata(MediaMetadata.Builder output) {
    output.maybeSetArtworkData(data, pictureType);
  }

  @Override
  public boolean equals(Object rhs) {
    if (this == rhs) return true;
    if (rhs == null || getClass() != rhs.getClass()) {
      return false;
    }

    Picture that = (Picture) rhs;
    return pictureType == that.pictureType &&
           mimeType.equals(that.mimeType) &&
           description.equals(that.description) &&
           width == that.width &&
           height == that.height &&
           depth == that.depth &&
           colorCount == that.colorCount &&
           Arrays.equals(data, that.data);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + pictureType;
    result = 31 * result + mimeType.hashCode();
    result = 31 * result + description.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + depth;
    result = 31 * result + colorCount;
    result = 31 * result + Arrays.hashCode(data);
    return result;
  }

  @Override
  public String toString() {
    return "Picture: mimeType=" + mimeType + ", description=" + description;
  }
}
