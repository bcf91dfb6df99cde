package app.update;

import app.util4.AppContext2;
import app.web.MediaDirectory;

import java.io.File;
import java.util.Objects;

/**
 *			VoiceRecorder负责语音录制
 *			录制过程分两步：
 *			- 接收录制的PCM数据并缓存
 *			- 停止录制后在子线程中将数据保存为WAV文件，再在主线程中回调结果
 *
 */
public final class VoiceRecorder implements AudioSession.AudioSessionCallback {

	/**
	 * Set only while recording; cleared in stop() before the save starts, so late audio data is
	 * dropped by isActive().
	 */
	private AudioSession session;
	/**
	 * Grows by one full copy per chunk. It is only cleared by start() or stop(); a save works on
	 * the array handed over by stop().
	 */
	private byte[] pcmBuffer;			// 用来缓存PCM裸数据
	private long startTime;
	private Listener listener;
	/** while paused the microphone's data is dropped */
	private volatile boolean paused;

	/**
	 * 录制语音时长超过5分钟，停止录制
	 */
	private final Runnable timeoutRunnable = () -> stop(false);
	
	public interface Listener {
		void onRecordingSaved(String filePath, long recordingTimeMs);
	}

	/**
	 * 接收录制的PCM数据
	 * @param data
	 */
	@Override
	public void onAudioData(byte[] data) {
		// Data that arrives after stop() has set session to null is ignored here.
		if (!isActive() || paused) return;	// 未在录制时忽略数据
		// The first chunk is kept as the given array. Later chunks are copied with it into a new
		// array.
		if(pcmBuffer == null) pcmBuffer = data;	// 首次收到数据
		else pcmBuffer = concatBytes(pcmBuffer, data);
	}

	/**
	 * 合并字节数组
	 *
	 * @param bt1 字节数组1
	 * @param bt2 字节数组2
	 * @return 拼接后的字节数组
	 */
	public byte[] concatBytes(byte[] bt1, byte[] bt2) {
		// The result holds all of bt1 followed by all of bt2, so its length is their sum.
		byte[] bt3 = new byte[bt1.length + bt2.length];
		System.arraycopy(bt1, 0, bt3, 0, bt1.length);
		System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
		return bt3;
	}

	public boolean isActive() {
		return session != null && session.isRecording();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 开始语音录制
	 */
	public void start() {
		// Drops any data left from a previous recording before the new session can deliver chunks.
		pcmBuffer = null;
		paused = false;
		startTime = System.currentTimeMillis();
		session = new AudioSession();
		session.setCallback(this);
		session.startRecording();	// 接收pcm数据
		// Removing first leaves at most one pending timeout after repeated start() calls.
		ThreadUtils.mainHandler.removeCallbacks(timeoutRunnable);
		// 300000 ms = 5 × 60 × 1000. On timeout, stop(false) runs, so the recording is saved
		// rather than discarded.
		ThreadUtils.mainHandler.postDelayed(timeoutRunnable, 300000L);	// 录音超时时间 5分钟
	}

	/**
	 * @param discard 录制的语音是否应当丢弃
	 */
	public void stop(boolean discard) {
		// Removed before the isActive() check, so a timeout cannot fire after stop() even if the
		// session already ended.
		ThreadUtils.mainHandler.removeCallbacks(timeoutRunnable);
		if(!isActive()) return;
		if(session != null) session.stopRecording();
		session = null;
		// With no data received there is nothing to save, and the listener is not called.
		if (discard || pcmBuffer == null) {
			pcmBuffer = null;
			return;
		}
		/*
		 * 获取录制语音时长,毫秒
		 */
		final long recordingTimeMs = System.currentTimeMillis() - startTime;
		final byte[] data = pcmBuffer;
		pcmBuffer = null;
		/*
		 * 在子线程中保存录制的语音数据
		 */
		ThreadUtils.runInBackground(() -> saveRecording(recordingTimeMs, data));
	}

	/**
	 * 将缓存的PCM数据保存为WAV文件
	 */
	private void saveRecording(long recordingTimeMs) {
		saveRecording(recordingTimeMs, pcmBuffer);
	}

	private void saveRecording(long recordingTimeMs, byte[] data) {
		// 生成PCM文件
		MediaDirectory.INSTANCE.ensureCreated();
		// The PCM and WAV names each take their own timestamp, so they may differ by a
		// millisecond. The .pcm file is only a temporary input for the converter.
		File fileData = new File(MediaDirectory.INSTANCE.getDirectoryPath(AppContext2.getAppContext()) + System.currentTimeMillis() + ".pcm");
		// 生成WAV文件
		String filePath = MediaDirectory.INSTANCE.getDirectoryPath(AppContext2.getAppContext())
				+ System.currentTimeMillis() + ".wav";
		// 通过IO流的转化,PCM文件生成WAV文件
		FileWriter2.INSTANCE.writeBytes(Objects.requireNonNull(data), fileData);
		(new PcmToWavConverter(16000, 16, 2)).pcmToWav(fileData.getPath(), filePath);
		//删除临时的pcm文件
		fileData.delete();
		// 保存完成,在主线程回调结果
		ThreadUtils.runOnMain(() -> deliverResult(filePath, recordingTimeMs));
	}

	/**
	 * 回调保存结果
	 */
	private void deliverResult(String filePath, long recordingTimeMs) {
		// The buffer was handed to saveRecording by stop(), so a newer recording's data is kept.
		if (listener != null) listener.onRecordingSaved(filePath, recordingTimeMs);
	}

}
