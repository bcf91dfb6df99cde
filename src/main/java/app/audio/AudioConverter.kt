package app.audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Audio files to and from the recorders' raw PCM (16 kHz, mono, 16 bit): decode any audio track
 * (MediaExtractor + MediaCodec, down-mixed and resampled), encode PCM as AAC in an MP4 (m4a), and
 * mix a voice PCM over a backing file.
 */
object AudioConverter {
    const val SAMPLE_RATE = AudioRecorder.SAMPLE_RATE
    private const val BYTES_PER_MS = AudioRecorder.BYTES_PER_MS
    private const val TIMEOUT_US = 10_000L

    /** Decodes the first audio track of [source] into raw PCM at [target]. */
    suspend fun decodeAsync(source: File, target: File) = withContext(Dispatchers.IO) {
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { decodeTo(source, it) }
    }

    /** Encodes [pcmFile] as AAC (m4a) into [outputFile], cut or padded with silence to [durationMs]. */
    suspend fun encodeAsync(pcmFile: File, outputFile: File, durationMs: Long) = withContext(Dispatchers.IO) {
        encode(pcmFile, outputFile, durationMs)
    }

    /**
     * Mixes the voice [pcmFile] over the decoded [selectedFile] (none: the voice alone) and encodes
     * the [durationUs] milliseconds of the take (the callers measure the take in ms) to [outputFile].
     */
    suspend fun mixAsync(pcmFile: File, selectedFile: File?, outputFile: File, durationUs: Long) = withContext(Dispatchers.IO) {
        val mixed = File(outputFile.parentFile, outputFile.nameWithoutExtension + "_mix.pcm")
        val backing = File(outputFile.parentFile, outputFile.nameWithoutExtension + "_backing.pcm")
        try {
            if (selectedFile != null) {
                FileOutputStream(backing).use { decodeTo(selectedFile, it) }
            }
            mixPcm(pcmFile, if (selectedFile != null) backing else null, mixed, durationUs * BYTES_PER_MS)
            encode(mixed, outputFile, durationUs)
        } finally {
            mixed.delete()
            backing.delete()
        }
    }

    private fun mixPcm(voice: File, backing: File?, target: File, bytes: Long) {
        val voiceIn = FileInputStream(voice)
        val backingIn = backing?.takeIf { it.exists() }?.let { FileInputStream(it) }
        try {
            FileOutputStream(target).use { out ->
                val a = ByteArray(8192)
                val b = ByteArray(8192)
                var remaining = bytes
                while (remaining > 0) {
                    val n = minOf(a.size.toLong(), remaining).toInt()
                    val ra = readFully(voiceIn, a, n)
                    val rb = if (backingIn != null) readFully(backingIn, b, n) else 0
                    java.util.Arrays.fill(a, ra, n, 0)
                    java.util.Arrays.fill(b, rb, n, 0)
                    var i = 0
                    while (i + 1 < n) {
                        val s = sample(a, i) + sample(b, i)
                        putSample(a, i, s.coerceIn(-32768, 32767))
                        i += 2
                    }
                    out.write(a, 0, n)
                    remaining -= n
                }
            }
        } finally {
            voiceIn.close()
            backingIn?.close()
        }
    }

    private fun readFully(input: FileInputStream, buffer: ByteArray, size: Int): Int {
        var total = 0
        while (total < size) {
            val r = input.read(buffer, total, size - total)
            if (r <= 0) break
            total += r
        }
        return total
    }

    private fun sample(b: ByteArray, i: Int): Int = (b[i].toInt() and 0xff) or (b[i + 1].toInt() shl 8)

    private fun putSample(b: ByteArray, i: Int, s: Int) {
        b[i] = s.toByte()
        b[i + 1] = (s shr 8).toByte()
    }

    /** Writes the first audio track of [source] as 16 kHz mono PCM. */
    fun decodeTo(source: File, out: OutputStream) {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(source.absolutePath)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalStateException("no audio track in ${source.name}")
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            if (mime == MediaFormat.MIMETYPE_AUDIO_RAW) {
                val buffer = ByteBuffer.allocate(64 * 1024)
                while (true) {
                    val n = extractor.readSampleData(buffer, 0)
                    if (n < 0) break
                    val chunk = ByteArray(n)
                    buffer.get(chunk, 0, n)
                    buffer.clear()
                    out.write(toTarget(chunk, n, channels, rate))
                    extractor.advance()
                }
                return
            }
            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    val inIndex = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (inIndex >= 0) {
                        val inBuf = codec.getInputBuffer(inIndex)!!
                        val n = extractor.readSampleData(inBuf, 0)
                        if (n < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, n, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val f = codec.outputFormat
                    channels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    rate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                } else if (outIndex >= 0) {
                    if (info.size > 0) {
                        val outBuf = codec.getOutputBuffer(outIndex)!!
                        val chunk = ByteArray(info.size)
                        outBuf.position(info.offset)
                        outBuf.get(chunk, 0, info.size)
                        out.write(toTarget(chunk, info.size, channels, rate))
                    }
                    codec.releaseOutputBuffer(outIndex, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        } finally {
            codec?.let { runCatching { it.stop() }; it.release() }
            extractor.release()
        }
    }

    /** Down-mixes to mono and resamples (linear) to 16 kHz. */
    private fun toTarget(pcm: ByteArray, size: Int, channels: Int, rate: Int): ByteArray {
        val ch = maxOf(1, channels)
        val frames = size / (2 * ch)
        val mono = ShortArray(frames)
        val bb = ByteBuffer.wrap(pcm, 0, frames * 2 * ch).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until frames) {
            var sum = 0
            for (c in 0 until ch) sum += bb.short.toInt()
            mono[i] = (sum / ch).toShort()
        }
        val resampled = if (rate == SAMPLE_RATE || rate <= 0) mono else {
            val outFrames = (frames.toLong() * SAMPLE_RATE / rate).toInt()
            ShortArray(outFrames) { j ->
                val pos = j.toDouble() * rate / SAMPLE_RATE
                val k = pos.toInt().coerceAtMost(frames - 1)
                val next = (k + 1).coerceAtMost(frames - 1)
                val t = pos - k
                (mono[k] * (1 - t) + mono[next] * t).toInt().toShort()
            }
        }
        val out = ByteBuffer.allocate(resampled.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        resampled.forEach { out.putShort(it) }
        return out.array()
    }

    /** AAC-LC in an MP4 container; the PCM is read as 16 kHz mono and padded or cut to [durationMs]. */
    fun encode(pcmFile: File, outputFile: File, durationMs: Long) {
        outputFile.parentFile?.mkdirs()
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64_000)
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        val muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var track = -1
        var muxing = false
        val input = if (pcmFile.exists()) FileInputStream(pcmFile) else null
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
            val total = durationMs * BYTES_PER_MS
            var fed = 0L
            var inputDone = false
            val info = MediaCodec.BufferInfo()
            val chunk = ByteArray(4096)
            while (true) {
                if (!inputDone) {
                    val inIndex = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (inIndex >= 0) {
                        val inBuf = codec.getInputBuffer(inIndex)!!
                        inBuf.clear()
                        val n = minOf(minOf(chunk.size, inBuf.remaining()).toLong(), total - fed).toInt()
                        val pts = fed * 1000 / BYTES_PER_MS
                        if (n <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            val r = if (input != null) readFully(input, chunk, n) else 0
                            java.util.Arrays.fill(chunk, maxOf(r, 0), n, 0)
                            inBuf.put(chunk, 0, n)
                            codec.queueInputBuffer(inIndex, 0, n, pts, 0)
                            fed += n
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.outputFormat)
                    muxer.start()
                    muxing = true
                } else if (outIndex >= 0) {
                    val outBuf = codec.getOutputBuffer(outIndex)!!
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (info.size > 0 && muxing) {
                        outBuf.position(info.offset)
                        outBuf.limit(info.offset + info.size)
                        muxer.writeSampleData(track, outBuf, info)
                    }
                    codec.releaseOutputBuffer(outIndex, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        } finally {
            input?.close()
            runCatching { codec.stop() }
            codec.release()
            if (muxing) runCatching { muxer.stop() }
            muxer.release()
        }
    }
}
