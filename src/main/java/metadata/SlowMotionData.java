package metadata;

import checks.Assertions;

import com.google.common.collect.ComparisonChain;

import androidx.media3.common.Metadata;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import util.Util;

/** Slow motion video clip data. */
public final class SlowMotionData implements Metadata.Entry {

  /** Encapsulates a single slow motion segment. */
  public static final class Segment {

    /** Comparator for segments sorted by segment start time, then by end time, then by speed divisor. */
    public static final Comparator<Segment> START_TIME_COMPARATOR =
        (a, b) ->
            ComparisonChain.start()
                .compare(a.startTimeMs, b.startTimeMs)
                .compare(a.endTimeMs, b.endTimeMs)
                .compare(a.speedDivisor, b.speedDivisor)
                .result();

    /** Start time of the slow motion segment in milliseconds. */
    public final long startTimeMs;
    /** End time of the slow motion segment in milliseconds. */
    public final long endTimeMs;
    /** The speed divisor for the segment. */
    public final int speedDivisor;

    /**
     * Constructs a new instance.
     *
     * @param startTimeMs See {@link #startTimeMs}.
     * @param endTimeMs See {@link #endTimeMs}.
     * @param speedDivisor See {@link #speedDivisor}.
     */
    public Segment(long startTimeMs, long endTimeMs, int speedDivisor) {
      // Start must be strictly before end, so zero-length and reversed segments are rejected.
      // speedDivisor is not checked.
      Assertions.checkArgument(startTimeMs < endTimeMs);
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.speedDivisor = speedDivisor;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other == null || getClass() != other.getClass()) {
        return false;
      }
      Segment segment = (Segment) other;
      return startTimeMs == segment.startTimeMs
          && endTimeMs == segment.endTimeMs
          && speedDivisor == segment.speedDivisor;
    }

    @Override
    public int hashCode() {
      return Objects.hash(startTimeMs, endTimeMs, speedDivisor);
    }

    @Override
    public String toString() {
      return Util.format(
          "Segment: startTimeMs=%d, endTimeMs=%d, speedDivisor=%d",
          startTimeMs, endTimeMs, speedDivisor);
    }
  }

  /** The slow motion segments. */
  public final List<Segment> segments;

  /**
   * Constructs an instance containing the provided segments.
   *
   * @param segments The segments list. Must not have out of order or overlapping segments.
   */
  public SlowMotionData(List<Segment> segments) {
    // The list is kept as passed; the order check covers only its contents at construction.
    this.segments = segments;
    Assertions.checkArgument(!hasOutOfOrderSegments(segments));
  }

  /**
   * True when a segment starts before the previous one ends. Touching segments are allowed:
   * [0,100] then [100,200] passes, while [0,100] then [50,150] fails. Empty and single-segment
   * lists pass.
   */
  private static boolean hasOutOfOrderSegments(List<Segment> segments) {
    if (segments.isEmpty()) {
      return false;
    }
    long previousEndTimeMs = segments.get(0).endTimeMs;
    for (int i = 1; i < segments.size(); i++) {
      // Checking only the previous end is enough: each segment starts before its own end, so any
      // list that passes is also sorted by start.
      if (segments.get(i).startTimeMs < previousEndTimeMs) {
        return true;
      }
      previousEndTimeMs = segments.get(i).endTimeMs;
    }
    return false;
  }

  // Equals and hashCode methods.

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SlowMotionData that = (SlowMotionData) o;
    // Equal only when the segments match pairwise in the same order.
    return segments.equals(that.segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  // Object overrides.

  @Override
  public String toString() {
    return "SlowMotion: segments=" + segments;
  }
}
