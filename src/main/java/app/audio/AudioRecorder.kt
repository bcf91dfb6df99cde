package app.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Records the microphone as raw PCM (16 kHz, mono, 16 bit: 32 bytes a millisecond) into a file on
 * a background job. Pause keeps the file open and drops what the microphone hears meanwhile.
 */
class AudioRecorder {
    interface Listener {
        fun onError(e: Exception)
        fun onProgress(ms: Long)
        fun onData(buffer: ByteArray, size: Int)
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val BYTES_PER_MS = SAMPLE_RATE * 2 / 1000
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private var record: AudioRecord? = null
    private var outputFile: File? = null

    @Volatile
    var isRecording = false
        private set

    @Volatile
    var isPaused = false
        private set

    /** [resetFile] starts the file empty; otherwise the new audio is appended to it. */
    @SuppressLint("MissingPermission")
    fun startRecording(outputFile: File, resetFile: Boolean, listener: Listener?) {
        if (isRecording) return
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val bufferSize = maxOf(minSize, BYTES_PER_MS * 40)
        val audioRecord = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            listener?.onError(e)
            return
        }
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            listener?.onError(IllegalStateException("AudioRecord not initialized"))
            return
        }
        outputFile.parentFile?.mkdirs()
        this.outputFile = outputFile
        this.record = audioRecord
        isRecording = true
        isPaused = false
        audioRecord.startRecording()
        job = scope.launch {
            val buffer = ByteArray(bufferSize)
            var written = if (resetFile) 0L else outputFile.length()
            try {
                FileOutputStream(outputFile, !resetFile).use { out ->
                    while (isActive && isRecording) {
                        val read = audioRecord.read(buffer, 0, buffer.size)
                        if (read < 0) throw IllegalStateException("AudioRecord read error $read")
                        if (read == 0 || isPaused) {
                            if (read == 0) Thread.sleep(10)
                            continue
                        }
                        out.write(buffer, 0, read)
                        written += read
                        listener?.onData(buffer, read)
                        listener?.onProgress(written / BYTES_PER_MS)
                    }
                }
            } catch (e: Exception) {
                isRecording = false
                isPaused = false
                listener?.onError(e)
            } finally {
                runCatching { audioRecord.stop() }
                audioRecord.release()
            }
        }
    }

    fun pause() {
        if (isRecording) isPaused = true
    }

    fun resume() {
        if (isRecording) isPaused = false
    }

    /** The job ends by itself; [awaitActiveJob] waits for the file to be complete. */
    fun stop() {
        isRecording = false
        isPaused = false
    }

    suspend fun awaitActiveJob() {
        job?.join()
        job = null
        record = null
    }

    fun deleteOutputAndReset() {
        stop()
        job?.cancel()
        job = null
        record = null
        outputFile?.delete()
        outputFile = null
    }

    fun release() {
        stop()
        job?.cancel()
        job = null
        record = null
    }
}
