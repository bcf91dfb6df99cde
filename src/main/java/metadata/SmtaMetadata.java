/*
 * An immutable value holding an smta box's capture frame rate and temporal layer count. equals
 * compares both fields, and hashCode combines them with the usual 17 and 31 scheme.
 */
package metadata;

import com.google.common.primitives.Floats;

import androidx.media3.common.Metadata;

/** Metadata from an smta box. */
public final class SmtaMetadata implements Metadata.Entry {
  public final float captureFrameRate;
  public final int svcTemporalLayerCount;

  public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
    this.captureFrameRate = captureFrameRate;
    this.svcTemporalLayerCount = svcTemporalLayerCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SmtaMetadata other = (SmtaMetadata) o;
    // Rates are compared with ==, so two separate instances that both hold a NaN rate are not
    // equal, because NaN == NaN is false.
    return captureFrameRate == other.captureFrameRate
        && svcTemporalLayerCount == other.svcTemporalLayerCount;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Floats.hashCode(captureFrameRate);
    // With a rate hash h and a count of 2, the result is (31 * 17 + h) * 31 + 2, that is (527 + h)
    // * 31 + 2.
    result = 31 * result + svcTemporalLayerCount;
    return result;
  }

  @Override
  public String toString() {
    return "smta: captureFrameRate="
        + captureFrameRate
        + ", svcTemporalLayerCount="
        + svcTemporalLayerCount;
  }
}
