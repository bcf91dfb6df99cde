package app.update;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone as a stream of PCM chunks (16 kHz, mono, 16 bit), read on its own thread and
 * handed to the callback as they come.
 */
public final class AudioSession {

	public interface AudioSessionCallback {
		void onAudioData(byte[] data);
	}

	private static final int SAMPLE_RATE = 16000;

	private AudioSessionCallback callback;
	private volatile boolean recording;
	private Thread thread;

	public void setCallback(AudioSessionCallback callback) {
		this.callback = callback;
	}

	public boolean isRecording() {
		return recording;
	}

	@SuppressLint("MissingPermission")
	public void startRecording() {
		if (recording) return;
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
		final AudioRecord record;
		try {
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		} catch (RuntimeException e) {
			return;
		}
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return;
		}
		recording = true;
		record.startRecording();
		final int bufferSize = size;
		thread = new Thread(() -> {
			byte[] buffer = new byte[bufferSize];
			try {
				while (recording) {
					int read = record.read(buffer, 0, buffer.length);
					if (read < 0) break;
					if (read == 0) {
						Thread.sleep(10);
						continue;
					}
					byte[] chunk = new byte[read];
					System.arraycopy(buffer, 0, chunk, 0, read);
					AudioSessionCallback cb = callback;
					if (cb != null) cb.onAudioData(chunk);
				}
			} catch (InterruptedException ignored) {
				// stopped
			} finally {
				try {
					record.stop();
				} catch (RuntimeException ignored) {
					// never started
				}
				record.release();
			}
		}, "AudioSession");
		thread.start();
	}

	public void stopRecording() {
		recording = false;
		Thread t = thread;
		thread = null;
		if (t != null) {
			try {
				t.join(1000);
			} catch (InterruptedException ignored) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
