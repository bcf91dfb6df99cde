/*
 * Builds a microphone MediaRecorder by trying up to three audio codecs in a preference order and
 * keeping the first whose output format and encoder apply without an exception. After a failed
 * attempt the recorder is reset and its source set again before the next try. If every codec
 * fails, the recorder is released and null is returned. When AAC wins, bitrate, sample rate and
 * channel count are also set, and the caller still has to set an output file and call prepare.
 */
package media.recording;

import android.media.MediaRecorder;

import app.analytics.Analytics;

public abstract class MediaRecorderFactory {

    private enum AudioCodec {
        kAac,
        kAmrWb,
        kAmrNb
    }

    /**
     * Puts AAC first and uses an MPEG-4 container rather than ADTS.
     */
    public static MediaRecorder createDefault() {
        return createRecorder(true, false);
    }

    /**
     * 创建 MediaRecorder
     *
     * @param useAutoGain 是否优先使用 AAC 编码。
     *                    为 false 时优先使用 AMR-WB 编码
     * @param save2Mp3    是否使用 ADTS 输出格式，
     *                    仅在编码为 AAC 时生效。
     * @return MediaRecorder 未 prepare()；没有可用编码器时返回 null
     */
    public static MediaRecorder createRecorder(boolean useAutoGain, boolean save2Mp3) {
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        AudioCodec type = null;
        boolean found = false;
        AudioCodec[] priority;
        if (useAutoGain) {
            // AAC 优先
            priority = new AudioCodec[]{
                    AudioCodec.kAac,
                    AudioCodec.kAmrWb,
                    AudioCodec.kAmrNb
            };
        } else {
            // AMR-WB 优先
            priority = new AudioCodec[]{
                    AudioCodec.kAmrWb,
                    AudioCodec.kAac,
                    AudioCodec.kAmrNb
            };
        }
        for (AudioCodec codec : priority) {
            if (configureEncoder(codec, recorder, save2Mp3)) {
                type = codec;
                found = true;
                break;
            }
            // reset() returns the recorder to its initial state and clears the source too, and
            // MediaRecorder needs the audio source set before an output format, so the source is
            // applied again.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        if (!found) {
            Analytics.reportLog("MediaRecorderFactory", "MediaRecorderFactory: 没有可用的音频编码器");
            recorder.release();
            return null;
        }
        try {
            // These settings apply only when AAC was chosen; a failure here is only logged, and
            // the recorder is still returned.
            if (type == AudioCodec.kAac) {
                recorder.setAudioEncodingBitRate(64_000);   // ~64kbps
                recorder.setAudioSamplingRate(16_000);      // 16kHz
                recorder.setAudioChannels(1);               // 单声道
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportLog("MediaRecorderFactory", "MediaRecorderFactory: 设置 AAC 参数时出错 " + e.getMessage());
        }
        return recorder;
    }



    /**
     * Returns true only when both calls succeed, with the output format set first as MediaRecorder
     * requires; any exception is logged and yields false, so the caller resets and moves on to the
     * next codec.
     */
    private static boolean configureEncoder(AudioCodec type, MediaRecorder recorder, boolean useAdts) {
        try {
            switch (type) {
                case kAac:
                    if (useAdts) {
                        // ADTS 裸流
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    } else {
                        // MPEG-4 容器
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    }
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    return true;
                case kAmrWb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    return true;
                case kAmrNb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportLog("MediaRecorderFactory", "MediaRecorderFactory: 设置编码失败 type=" + type + ", msg=" + e.getMessage());
        }
        return false;
    }
}
