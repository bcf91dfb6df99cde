/*
 * Holds one subtitle cue: its time span in milliseconds and its display text.
 */
package subtitle

data class SubtitleEntry(
    val startMs: Long,
    val endMs: Long,
    val text: String,
)
