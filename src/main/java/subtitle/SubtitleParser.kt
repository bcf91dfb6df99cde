/*
 * Loads WebVTT-style subtitle text from an http(s) URL or a local path, turns it into timed
 * entries, and finds the entry at a playback position. loadSubtitles does the blocking read on the
 * IO dispatcher and splits the text into blocks separated by blank lines. It parses each block
 * into a cue and drops any block that fails. findCueIndex and getProgress work on the resulting
 * list.
 */
package subtitle

import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SubtitleParser {
    suspend fun loadSubtitles(url: String?): List<SubtitleEntry> {
        if (TextUtils.isEmpty(url)) return emptyList()
        return withContext(Dispatchers.IO) {
            // Any failure while reading or parsing gives an empty list instead of an exception.
            runCatching {
                parseWebVtt(loadText(url!!))
            }.getOrElse {
                emptyList()
            }
        }
    }

    private fun loadText(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8)).use { reader ->
                reader.readText()
            }
        } else {
            val path = url.removePrefix("file://")
            File(path).readText()
        }
    }

    private fun parseWebVtt(text: String): List<SubtitleEntry> {
        // Line endings are normalised first so that the blank-line split below also works on CRLF
        // or CR files.
        val cleaned = text.replace("\r\n", "\n").replace("\r", "\n")
        val blocks = cleaned.split(Regex("\n{2,}"))
        val entries = mutableListOf<SubtitleEntry>()
        for (block in blocks) {
            parseCue(block)?.let { entries.add(it) }
        }
        return entries
    }

    private fun parseCue(block: String): SubtitleEntry? {
        val lines = block.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val timeIndex = lines.indexOfFirst { it.contains("-->") }
        // A block needs a timing line followed by at least one text line, so header blocks without
        // "-->" are dropped.
        if (timeIndex < 0 || timeIndex >= lines.lastIndex) {
            return null
        }
        val timeParts = lines[timeIndex].split("-->").map { it.trim() }
        if (timeParts.size != 2) return null
        val start = parseTimestamp(timeParts[0]) ?: return null
        val end = parseTimestamp(timeParts[1]) ?: return null
        if (end <= start) return null
        val text = lines.drop(timeIndex + 1).joinToString("\n")
        return SubtitleEntry(start, end, text)
    }

    // Parses "HH:MM:SS.mmm" or "HH:MM:SS,mmm" (cue settings after a space are ignored) into milliseconds.
    private fun parseTimestamp(value: String): Long? {
        val timePart = value.substringBefore(" ")
        // Example: "00:01:02.5" splits into 00, 01, 02 and 5, and the millis piece pads to 500,
        // giving (1*60+2)*1000+500 = 62500. A timestamp without an hours field gives three pieces
        // and is rejected.
        val pieces = timePart.split(":", ",", ".")
        if (pieces.size != 4) return null
        val hours = pieces[0].toLongOrNull() ?: return null
        val minutes = pieces[1].toLongOrNull() ?: return null
        val seconds = pieces[2].toLongOrNull() ?: return null
        val millis = pieces[3].padEnd(3, '0').take(3).toLongOrNull() ?: return null
        return (((hours * 60 + minutes) * 60 + seconds) * 1000) + millis
    }

    fun findCueIndex(entries: List<SubtitleEntry>, currentMs: Long): Int {
        if (entries.isEmpty()) return -1
        // Ranges are inclusive, so at a shared boundary the earlier entry wins. Example: 1000
        // falls in both [0..1000] and [1000..2000], and index 0 is returned.
        val index = entries.indexOfFirst { entry ->
            currentMs in entry.startMs..entry.endMs
        }
        return if (index >= 0) index else -1
    }

    fun getProgress(entry: SubtitleEntry, positionMs: Long): Float {
        val total = entry.endMs - entry.startMs
        // Example: a cue from 1000 to 3000 at position 2000 gives 0.5. Positions outside the cue
        // are clamped to 0 or 1.
        return ((positionMs - entry.startMs).toFloat() / total).coerceIn(0f, 1f)
    }
}
