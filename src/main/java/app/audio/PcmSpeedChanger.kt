package app.audio

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Plays 16 bit mono PCM faster or slower by resampling (linear): a [speed] above 1 makes the audio
 * shorter, e.g. 1 / 0.9 brings a take sung at 0.9x back to its normal length.
 */
object PcmSpeedChanger {
    fun changeSpeedFile(input: File, output: File, speed: Float) {
        val bytes = input.readBytes()
        val frames = bytes.size / 2
        val samples = ShortArray(frames)
        ByteBuffer.wrap(bytes, 0, frames * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        val outFrames = if (speed > 0f) (frames / speed).toInt() else frames
        val out = ByteBuffer.allocate(outFrames * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (j in 0 until outFrames) {
            val pos = j * speed.toDouble()
            val k = pos.toInt().coerceAtMost(frames - 1)
            val next = (k + 1).coerceAtMost(frames - 1)
            val t = pos - k
            out.putShort((samples[k] * (1 - t) + samples[next] * t).toInt().toShort())
        }
        output.parentFile?.mkdirs()
        output.writeBytes(out.array())
    }
}
