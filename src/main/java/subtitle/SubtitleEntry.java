/*
 * Immutable subtitle cue: a start time and an end time in milliseconds with their text, compared
 * by value across all three fields.
 */
package subtitle;

import java.util.Objects;

public final class SubtitleEntry {
    private final long startMs;
    private final long endMs;
    private final String text;

    /**
     * Values are stored as given; start and end are not checked against each other.
     */
    public SubtitleEntry(long startMs, long endMs, String text) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.text = text;
    }

    public final long getEndMs() {
        return this.endMs;
    }

    public final long getStartMs() {
        return this.startMs;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubtitleEntry)) {
            return false;
        }
        SubtitleEntry subtitleEntry = (SubtitleEntry) other;
        if (this.startMs != subtitleEntry.startMs) {
            return false;
        }
        if (this.endMs != subtitleEntry.endMs) {
            return false;
        }
        // Objects.equals also treats two null texts as equal.
        return Objects.equals(this.text, subtitleEntry.text);
    }

    @Override
    public int hashCode() {
        // Mixes the start, the end and then the text hash with multiplier 31, matching the fields
        // that equals compares.
        return (((Long.hashCode(this.startMs) * 31) + Long.hashCode(this.endMs)) * 31) + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "SubtitleEntry(startMs=" + this.startMs + ", endMs=" + this.endMs + ", text=" + this.text + ")";
    }
}
