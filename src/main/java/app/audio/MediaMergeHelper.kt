package app.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * Muxes the video track of one file and the audio track of another into one MP4, without
 * re-encoding. Runs on the caller's thread and calls back before it returns.
 */
class MediaMergeHelper {
    interface MergeCallback {
        fun onProgress(progress: Int)
        fun onComplete(outputFile: File)
        fun onError(e: Exception)
    }

    fun merge(videoFile: File, audioFile: File, outputFile: File, callback: MergeCallback) {
        val video = MediaExtractor()
        val audio = MediaExtractor()
        outputFile.parentFile?.mkdirs()
        var muxer: MediaMuxer? = null
        var started = false
        try {
            video.setDataSource(videoFile.absolutePath)
            audio.setDataSource(audioFile.absolutePath)
            val videoTrack = findTrack(video, "video/")
            val audioTrack = findTrack(audio, "audio/")
            video.selectTrack(videoTrack)
            audio.selectTrack(audioTrack)
            val videoFormat = video.getTrackFormat(videoTrack)
            val audioFormat = audio.getTrackFormat(audioTrack)
            muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                muxer.setOrientationHint(videoFormat.getInteger(MediaFormat.KEY_ROTATION))
            }
            val outVideo = muxer.addTrack(videoFormat)
            val outAudio = muxer.addTrack(audioFormat)
            muxer.start()
            started = true
            val durationUs = if (videoFormat.containsKey(MediaFormat.KEY_DURATION)) videoFormat.getLong(MediaFormat.KEY_DURATION) else 0L
            callback.onProgress(0)
            copy(video, muxer, outVideo, Long.MAX_VALUE) { pts ->
                if (durationUs > 0) callback.onProgress((pts * 90 / durationUs).toInt())
            }
            // the sound is cut where the picture ends
            copy(audio, muxer, outAudio, if (durationUs > 0) durationUs else Long.MAX_VALUE) { }
            muxer.stop()
            started = false
            callback.onProgress(100)
            callback.onComplete(outputFile)
        } catch (e: Exception) {
            outputFile.delete()
            callback.onError(e)
        } finally {
            if (started) runCatching { muxer?.stop() }
            muxer?.release()
            video.release()
            audio.release()
        }
    }

    private fun findTrack(extractor: MediaExtractor, prefix: String): Int =
        (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(prefix) == true
        } ?: throw IllegalStateException("no $prefix track")

    private fun copy(extractor: MediaExtractor, muxer: MediaMuxer, track: Int, endUs: Long, progress: (Long) -> Unit) {
        val buffer = ByteBuffer.allocate(1 shl 20)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0 || extractor.sampleTime > endUs) break
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags and MediaCodec.BUFFER_FLAG_KEY_FRAME)
            muxer.writeSampleData(track, buffer, info)
            progress(info.presentationTimeUs)
            extractor.advance()
        }
    }
}
