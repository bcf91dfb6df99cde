/*
 * Builds a dubbed audio track for a video. It reads the video's duration, decodes its audio into
 * raw PCM (an empty file when there is no audio track), and pads or cuts that PCM to exactly the
 * byte length of the duration. It decodes each segment recording in order of startMs and mixes it
 * in place into that PCM file through random access, lowering the original under a faded-in
 * recording. The mixed PCM is then encoded to the output file, and every work file is deleted in
 * finally. All offsets treat the PCM as 16-bit little-endian mono at SAMPLE_RATE, so one sample is
 * two bytes.
 */
package com.alvevel.yueduying.dubbing

import android.media.MediaMetadataRetriever
import app.audio.AudioConverter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 配音音频合并：原片作为底音轨，按段落覆写录音倍速后的实际内容。
 */
class DubbingMixer {

    companion object {
        // 16-bit mono PCM sample rate used for all intermediate files
        private const val SAMPLE_RATE = 16000
    }

    /**
     * overlaySegment clamps startMs into the segment window, treats a non-positive speed as 1, and
     * multiplies recordedDurationMs by speed to limit how much of the recording is written.
     */
    data class SegmentRecording(
        val audioFile: File,
        val startMs: Long,
        val segmentStartMs: Long,
        val segmentEndMs: Long,
        val speed: Float,
        val recordedDurationMs: Long
    )

    data class PreviewMedia(
        val videoFile: File,
        val audioFile: File
    )

    /**
     * Compares startMs only; sortedWith is stable, so recordings with equal starts keep their
     * input order.
     */
    private class SegmentStartComparator : Comparator<SegmentRecording> {
        override fun compare(o1: SegmentRecording, o2: SegmentRecording): Int {
            return o1.startMs.compareTo(o2.startMs)
        }
    }

    suspend fun mixDubbing(
        originalVideo: File,
        segments: Collection<SegmentRecording>,
        outputFile: File
    ): Result<PreviewMedia> = withContext(Dispatchers.IO) {
        if (!originalVideo.exists() || originalVideo.length() <= 0L) {
            return@withContext Result.failure(IllegalStateException("原视频文件无效"))
        }
        outputFile.parentFile?.mkdirs()
        // The work directory goes beside the output, or beside the video when the output has no
        // parent; mkdirs returning false is accepted if the directory already exists.
        val workDir = File(
            outputFile.parentFile ?: originalVideo.parentFile,
            "dubbing_mix_work_${System.currentTimeMillis()}"
        )
        if (!workDir.mkdirs() && !workDir.isDirectory) {
            return@withContext Result.failure(IllegalStateException("无法创建配音合并临时目录"))
        }
        val baseMusic = File(workDir, "original_${System.currentTimeMillis()}.pcm")
        val mixedPcm = File(workDir, "final_${System.currentTimeMillis()}.pcm")
        val decodedRecordings = mutableListOf<File>()
        return@withContext try {
            val durationMs = readDurationMs(originalVideo)
            if (durationMs <= 0L) {
                throw IllegalStateException("原视频时长无效")
            }
            // For example, 2500 ms is 40000 samples, which is 80000 bytes.
            val targetBytes = msToBytes(durationMs)
            copyOrTranscode(originalVideo, baseMusic)
            // The mixed file is exactly targetBytes long, and overlaySegment writes back only the
            // bytes it read, so the file never grows past the video's length.
            copyPcmPrefix(baseMusic, mixedPcm, targetBytes)

            // Skips recordings that are missing or 44 bytes or smaller. The sorted index keeps
            // each decoded file name distinct.
            segments.sortedWith(SegmentStartComparator()).forEachIndexed { index, segment ->
                if (!segment.audioFile.exists() || segment.audioFile.length() <= 44L) {
                    return@forEachIndexed
                }
                val recordingPcm = File(workDir, "record_${index}_${System.currentTimeMillis()}.pcm")
                AudioConverter.decodeAsync(segment.audioFile, recordingPcm)
                decodedRecordings.add(recordingPcm)
                overlaySegment(mixedPcm, recordingPcm, segment, durationMs)
            }

            AudioConverter.encodeAsync(mixedPcm, outputFile, durationMs)
            Result.success(PreviewMedia(originalVideo, outputFile))
        } catch (e: Exception) {
            outputFile.delete()
            Result.failure(e)
        } finally {
            baseMusic.delete()
            mixedPcm.delete()
            decodedRecordings.forEach { it.delete() }
            // Removes any other leftovers first, because File.delete cannot remove a directory
            // that is not empty.
            workDir.listFiles()?.forEach { it.delete() }
            workDir.delete()
        }
    }

    /**
     * Always writes exactly bytesToCopy bytes: source bytes up to that length, then zero padding.
     * A missing or empty source therefore yields pure silence.
     */
    private fun copyPcmPrefix(source: File, target: File, bytesToCopy: Long) {
        FileOutputStream(target).use { output ->
            var remaining = bytesToCopy
            if (!source.exists()) {
                writeSilence(output, remaining)
                return
            }
            FileInputStream(source).use { input ->
                val buffer = ByteArray(16 * 1024)
                while (remaining > 0L) {
                    val read = input.read(buffer, 0, min(buffer.size.toLong(), remaining).toInt())
                    if (read <= 0) break
                    output.write(buffer, 0, read)
                    remaining -= read
                }
                writeSilence(output, remaining)
            }
        }
    }

    /**
     * Without an audio track the target is left empty, and copyPcmPrefix then fills the whole
     * duration with silence.
     */
    private suspend fun copyOrTranscode(source: File, target: File) {
        if (!hasAudioTrack(source)) {
            target.parentFile?.mkdirs()
            target.outputStream().use { }
            return
        }
        AudioConverter.decodeAsync(source, target)
    }

    /**
     * True when any track's MIME type starts with "audio/"; the extractor is released even when
     * setDataSource throws.
     */
    private fun hasAudioTrack(file: File): Boolean {
        val extractor = android.media.MediaExtractor()
        return try {
            extractor.setDataSource(file.absolutePath)
            (0 until extractor.trackCount).any { index ->
                extractor.getTrackFormat(index).getString(android.media.MediaFormat.KEY_MIME)
                    ?.startsWith("audio/") == true
            }
        } finally {
            extractor.release()
        }
    }

    /**
     * Writes zero bytes, which are zero-valued PCM samples, in chunks of 16 KiB.
     */
    private fun writeSilence(output: FileOutputStream, byteCount: Long) {
        val buffer = ByteArray(16 * 1024)
        var remaining = byteCount
        while (remaining > 0L) {
            val chunk = min(buffer.size.toLong(), remaining).toInt()
            output.write(buffer, 0, chunk)
            remaining -= chunk
        }
    }

    /**
     * Worked example: duration 10000, segment 2000–5000, startMs 1500. The start clamps to 2000
     * and the target is 48000 samples. A recordedDurationMs of 2000 at speed 1 caps this at 32000,
     * and a 30000-sample recording caps it at 30000, so 60000 bytes are mixed from byte 64000.
     */
    private fun overlaySegment(
        mixedPcm: File,
        recordingPcm: File,
        segment: SegmentRecording,
        durationMs: Long
    ) {
        val segmentStart = segment.segmentStartMs.coerceIn(0L, durationMs)
        val segmentEnd = segment.segmentEndMs.coerceIn(segmentStart, durationMs)
        val recordingStart = segment.startMs.coerceIn(segmentStart, segmentEnd)
        val targetSamples = msToSamples(segmentEnd - recordingStart)
        if (targetSamples <= 0) return

        val recordingSamples = readPcmSamples(recordingPcm)
        if (recordingSamples.isEmpty()) return
        val recordSpeed = segment.speed.takeIf { it > 0f } ?: 1f
        // When the recorded-duration term comes out as zero, it falls back to targetSamples so it
        // does not limit the length.
        val playableSamples = minOf(
            targetSamples,
            msToSamples(
                min(
                    (segment.recordedDurationMs.coerceAtLeast(0L) * recordSpeed).roundToLong(),
                    segmentEnd - recordingStart
                )
            ).takeIf { it > 0 } ?: targetSamples,
            (recordingSamples.size * recordSpeed).roundToInt()
        )
        if (playableSamples <= 0) return

        RandomAccessFile(mixedPcm, "rw").use { output ->
            output.seek(msToBytes(recordingStart))
            val originalBytes = ByteArray(playableSamples * 2)
            // Near the end of the file the read can return fewer bytes, or -1, so originalSamples
            // counts only the bytes actually read.
            val readBytes = output.read(originalBytes)
            if (readBytes <= 0) return
            val originalSamples = readBytes / 2
            val mixedBytes = ByteArray(originalSamples * 2)
            // A ramp of up to 160 samples (10 ms), capped at half the span so the fade-in and
            // fade-out never overlap.
            val fadeSamples = minOf(160, originalSamples / 2)
            val originalBuffer = ByteBuffer.wrap(originalBytes).order(ByteOrder.LITTLE_ENDIAN)
            val mixedBuffer = ByteBuffer.wrap(mixedBytes).order(ByteOrder.LITTLE_ENDIAN)
            val originalVolume = 0.65f
            val recordingVolume = 1.0f

            for (index in 0 until originalSamples) {
                // Divides the output position by speed: at speed 2, output sample 10 reads
                // recording sample 5. The index is clamped to the last recorded sample.
                val playableIndex = minOf(
                    recordingSamples.lastIndex,
                    floor(index.toFloat() / recordSpeed).toInt().coerceAtLeast(0)
                )
                // With fadeSamples 160, index 80 gives 0.5, and the final sample gives 0.
                val fade = when {
                    fadeSamples <= 0 -> 1.0f
                    index < fadeSamples -> index.toFloat() / fadeSamples
                    index >= originalSamples - fadeSamples -> (originalSamples - 1 - index).toFloat() / fadeSamples
                    else -> 1.0f
                }.coerceIn(0f, 1f)
                // The relative get advances the buffer one sample per pass, keeping it in step
                // with index.
                val previousOriginal = originalBuffer.short
                // the original is ducked while the recording fades in
                val mixed = previousOriginal * (1f - originalVolume * fade) + recordingSamples[playableIndex] * fade * recordingVolume
                // At full fade the result is 0.35 × original + recording. Clamping to the short
                // range stops loud sums from wrapping around.
                mixedBuffer.putShort(mixed.roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort())
            }

            // The read moved the file pointer, so it seeks back to overwrite the same span.
            output.seek(msToBytes(recordingStart))
            output.write(mixedBytes)
        }
    }

    /**
     * Loads the whole file into memory and drops a trailing odd byte. If reading stops early, the
     * unread bytes stay zero.
     */
    private fun readPcmSamples(file: File): ShortArray {
        val totalBytes = (file.length() - (file.length() % 2)).toInt()
        if (totalBytes <= 0) return shortArrayOf()
        val bytes = ByteArray(totalBytes)
        file.inputStream().use { input ->
            var offset = 0
            while (offset < totalBytes) {
                val read = input.read(bytes, offset, totalBytes - offset)
                if (read <= 0) break
                offset += read
            }
        }
        val result = ShortArray(totalBytes / 2)
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        for (index in result.indices) {
            result[index] = buffer.short
        }
        return result
    }

    private fun readDurationMs(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            // Missing or non-numeric duration metadata gives 0, which mixDubbing rejects.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            retriever.release()
        }
    }

    private fun msToBytes(ms: Long): Long = samplesToBytes(msToSamples(ms))

    /**
     * Negative input counts as zero. At 16000 Hz each millisecond is exactly 16 samples, so 1500
     * ms gives 24000.
     */
    private fun msToSamples(ms: Long): Int {
        return (max(ms, 0L) * SAMPLE_RATE / 1000L).toInt().coerceAtLeast(0)
    }

    /**
     * Two bytes per 16-bit sample.
     */
    private fun samplesToBytes(samples: Int): Long = samples.toLong() * 2L
}
