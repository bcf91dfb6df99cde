/*
 * Merges a lecture's recorded readings into one audio file, uploads it and reports it to the
 * server as the merged follow-read record. loadWorkList or checkForChanges gets the list of
 * records from the server and calls restartWorker. That starts a message chain on a private
 * HandlerThread: JOIN_START resets state, then one DOWNLOAD_AUDIO step runs per record index and
 * downloads or reuses a cached file, then JOIN_EXEC transcodes each file to 44.1 kHz mono AAC and
 * appends them with the empty_1_sec asset after each, then JOIN_AFTER uploads the result. Failures
 * post CACHE_DEL, which deletes cached files and stops the thread. Outcomes reach the
 * JoinListener, and joinGeneration lets download callbacks from an older run detect that they are
 * stale.
 */
package com.alvevel.yueduying.lecture.manager;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import analytics.AnalyticsReporter;

import app.lecture.LectureApi;

import app.util4.AppContext2;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.DefaultModel;
import com.alvevel.base.service.model.MediaInfo;
import com.alvevel.yueduying.lecture.model.MergeReadRecord;
import com.alvevel.yueduying.lecture.model.MyRecordWorkList;

import app.util3.FileUtils;

import app.http.DispatchTask;
import app.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.mp4parser.muxer.Track;

import app.web.MediaDirectory;
import app.web.MediaUploader;
import app.web.UploadListener;

import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import org.mp4parser.Container;


/**
 * Holds the join state for one lecture. Except for the public entry points and the network
 * callbacks, its methods run on the worker thread created by ensureWorkerThread.
 */
public final class MyRecordJoinHelper {
    /**
     * Message codes for the worker Handler. The normal order is JOIN_START, DOWNLOAD_AUDIO
     * repeated once per record, JOIN_EXEC, then JOIN_AFTER. CACHE_DEL ends a failed run.
     */
    private static final int CACHE_DEL = 5;
    private static final int JOIN_START = 1;
    private static final int JOIN_EXEC = 3;
    private static final int JOIN_AFTER = 4;
    private static final int DOWNLOAD_AUDIO = 2;

    private final long lectureId;
    private final long workId;
    private final MergeReadRecord record;
    /**
     * Local paths of downloaded recordings, in the order their DOWNLOAD_AUDIO steps finished. It
     * is filled by downloadAndQueue, read by JOIN_EXEC and emptied on JOIN_START.
     */
    private final List<String> pendingFiles;
    /**
     * The latest study report. DOWNLOAD_AUDIO indexes its records through getAudioUrlAt, and
     * checkForChanges compares new reports against it.
     */
    private MyRecordWorkList workList;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set by JOIN_EXEC from the merged output file and sent as duration_secs by
     * submitMergedRecord.
     */
    private int durationSecs;
    private final HashMap<String, Object> params;
    private boolean changed;
    /**
     * Incremented by every restartWorker. A download callback compares the value it captured with
     * this one and does nothing if a newer run has started since.
     */
    private volatile int joinGeneration;
    private JoinListener listener;

    public interface JoinListener {
        void onJoinResult(boolean success, boolean changed);

        void onReset();
    }

    public MyRecordJoinHelper(long lectureId, long workId, MergeReadRecord record) {
        this.lectureId = lectureId;
        this.workId = workId;
        this.record = record;
        pendingFiles = new ArrayList<>();
        // Every analytics event sent by showError carries these params, so each one is tagged with
        // the lecture id.
        params = new HashMap<>();
        params.put("lectureId", lectureId);
    }

    /**
     * Copies the bundled asset into the audio directory only when no copy exists yet. A failure is
     * only printed.
     */
    private void ensureEmptyAudio() {
        String path = getEmptyAudioPath();
        File file = new File(path);
        if (file.exists()) return;
        try {
            InputStream in = AppContext2.getAppContext().getResources().getAssets().open("empty_1_sec.aac");
            FileUtils.writeStreamToFile(in, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole seconds from metadata, rounded up, so 12,345 ms gives 13. If that fails, the
     * MediaPlayer duration is rounded up to whole seconds the same way. If both fail, the result is 0.
     */
    private int probeDurationSecs(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            String metaDurStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key is turned into an exception so that control drops into the
            // MediaPlayer fallback below.
            if (metaDurStr == null) throw new NumberFormatException("duration is null");
            long metaDurMS = Long.parseLong(metaDurStr);
            int durationSecs = (int) Math.ceil(metaDurMS / 1e3);
            retr.release();
            return durationSecs;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The retriever is released here as well, because the success path only releases
                // it before returning.
                retr.release();
            } catch (Exception ignored) {
            }
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
            return (int) Math.ceil(duration / 1e3);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return 0;
    }

    /**
     * Result of decodeToPcm. The rate and channel count describe the decoder output. resamplePcm
     * reads the bytes as interleaved 16-bit little-endian samples.
     */
    private static final class DecodedAudio {
        private final byte[] pcm;
        private final int sampleRate;
        private final int channelCount;

        DecodedAudio(byte[] pcm, int sampleRate, int channelCount) {
            this.pcm = pcm;
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DecodedAudio)) return false;
            DecodedAudio that = (DecodedAudio) other;
            if (!Objects.equals(pcm, that.pcm)) return false;
            if (sampleRate != that.sampleRate) return false;
            return channelCount == that.channelCount;
        }

        @Override
        public int hashCode() {
            return (Arrays.hashCode(pcm) * 31 + sampleRate) * 31 + channelCount;
        }

        @Override
        public String toString() {
            return "DecodedAudio(pcm=" + Arrays.toString(pcm) + ", sampleRate=" + sampleRate + ", channelCount=" + channelCount + ")";
        }
    }

    // ADTS sampling frequency index by sample rate
    private static final Map<Integer, Integer> sampleRateIndexes = new HashMap<>();

    static {
        sampleRateIndexes.put(96000, 0x0);
        sampleRateIndexes.put(88200, 0x1);
        sampleRateIndexes.put(64000, 0x2);
        sampleRateIndexes.put(48000, 0x3);
        sampleRateIndexes.put(44100, 0x4);
        sampleRateIndexes.put(32000, 0x5);
        sampleRateIndexes.put(24000, 0x6);
        sampleRateIndexes.put(22050, 0x7);
        sampleRateIndexes.put(16000, 0x8);
        sampleRateIndexes.put(12000, 0x9);
        sampleRateIndexes.put(11025, 0xA);
        sampleRateIndexes.put(8000, 0xB);
        sampleRateIndexes.put(7350, 0xC);
    }

    /**
     * Decodes the first audio track of the file into one in-memory PCM array. It uses the
     * synchronous MediaCodec loop: on each pass it feeds at most one input buffer, then drains at
     * most one output buffer, each with a 10 ms wait.
     */
    private DecodedAudio decodeToPcm(File file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getAbsolutePath());

            MediaFormat audioFormat = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    audioFormat = format;
                    break;
                }
            }
            // Only the first track whose MIME starts with "audio/" is selected. A file with no
            // such track throws.
            if (audioFormat == null) throw new IOException("未找到音频轨道: " + file.getName());

            String mime = audioFormat.getString(MediaFormat.KEY_MIME);
            if (mime == null) throw new IOException("音频 MIME 为空: " + file.getName());
            // These starting values come from the container. They are replaced at
            // INFO_OUTPUT_FORMAT_CHANGED below, because the decoder's output format is what the
            // PCM bytes really use.
            int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            MediaCodec decoder = MediaCodec.createDecoderByType(mime);
            decoder.configure(audioFormat, null, null, 0);
            decoder.start();
            // codec is assigned only after start succeeds, so the finally block stops and releases
            // a decoder only once it has started.
            codec = decoder;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean sawInputEOS = false;
            boolean sawOutputEOS = false;

            while (!sawOutputEOS) {
                if (!sawInputEOS) {
                    int inIndex = codec.dequeueInputBuffer(10_000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        if (inBuffer == null) throw new IOException("获取解码输入缓冲区失败: " + file.getName());
                        inBuffer.clear();
                        int sampleSize = extractor.readSampleData(inBuffer, 0);
                        // A negative size means the extractor has no more samples. One empty
                        // buffer flagged END_OF_STREAM is queued, and no further input is sent.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(inIndex, 0, sampleSize, presentationTimeUs, extractor.getSampleFlags());
                            extractor.advance();
                        }
                    }
                }

                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 10_000);
                switch (outIndex) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat outFormat = codec.getOutputFormat();
                        if (outFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        if (outIndex >= 0) {
                            // The end-of-stream flag can arrive together with the last data, so
                            // the buffer is still copied below before the loop exits.
                            sawOutputEOS = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            if (bufferInfo.size > 0) {
                                ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                                if (outBuffer == null) throw new IOException("获取解码输出缓冲区失败: " + file.getName());
                                // Restricts the buffer to the valid region [offset, offset+size)
                                // before copying, since the codec may hand back a larger buffer.
                                outBuffer.position(bufferInfo.offset);
                                outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                byte[] chunk = new byte[bufferInfo.size];
                                outBuffer.get(chunk);
                                out.write(chunk);
                            }
                            // Every dequeued output buffer must be given back to the codec, or it
                            // stops producing output.
                            codec.releaseOutputBuffer(outIndex, false);
                        }
                        break;
                }
            }

            byte[] pcm = out.toByteArray();
            return new DecodedAudio(pcm, sampleRate, channels);
        } finally {
            extractor.release();
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
        }
    }

    /**
     * Encodes mono 16-bit PCM at 44.1 kHz to AAC-LC at 128 kbit/s. Each encoded frame is written
     * with its own 7-byte ADTS header, so the output is a raw ADTS stream.
     */
    private void encodeToAac(byte[] pcm16le, File outFile) throws IOException {
        if (outFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outFile.delete();
        }

        // These values must match what resamplePcm produces. The encoder is told the input has
        // this rate and channel count.
        final int outputSampleRate = 44100;
        final int outputChannelCount = 1;

        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        try {
            MediaFormat format = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_AAC,
                    outputSampleRate,
                    outputChannelCount
            );
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            int offset = 0;
            boolean sawInputEOS = false;
            boolean sawOutputEOS = false;
            int currentSampleRate = outputSampleRate;
            int currentChannelCount = outputChannelCount;

            try (FileOutputStream out = new FileOutputStream(outFile)) {
                while (!sawOutputEOS) {
                    if (!sawInputEOS) {
                        int inIndex = encoder.dequeueInputBuffer(10_000);
                        if (inIndex >= 0) {
                            ByteBuffer inBuffer = encoder.getInputBuffer(inIndex);
                            if (inBuffer == null) throw new IOException("获取编码输入缓冲区失败");
                            inBuffer.clear();
                            int remaining = pcm16le.length - offset;
                            if (remaining <= 0) {
                                // With mono 16-bit input, offset/2 is the sample index. For
                                // example, offset 88,200 bytes is 44,100 samples, which gives a
                                // timestamp of 1,000,000 µs.
                                long ptsUs = ((long) offset / 2) * 1_000_000L / outputSampleRate;
                                encoder.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                sawInputEOS = true;
                            } else {
                                int chunk = Math.min(inBuffer.remaining(), remaining);
                                // The chunk is rounded down to an even byte count so that a 16-bit
                                // sample is never split across two input buffers.
                                chunk -= chunk % 2;
                                if (chunk <= 0) throw new IOException("编码输入缓冲区容量不足");
                                inBuffer.put(pcm16le, offset, chunk);
                                long ptsUs = ((long) offset / 2) * 1_000_000L / outputSampleRate;
                                encoder.queueInputBuffer(inIndex, 0, chunk, ptsUs, 0);
                                offset += chunk;
                            }
                        }
                    }

                    int outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000);
                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            MediaFormat outFormat = encoder.getOutputFormat();
                            // The header rate and channel count follow the encoder's reported
                            // output format. If it never reports one, the configured 44100/1 are
                            // used.
                            if (outFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) currentSampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) currentChannelCount = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            break;
                        default:
                            if (outIndex >= 0) {
                                // Codec-config buffers carry the AudioSpecificConfig. That is
                                // skipped, because each ADTS header already states the profile,
                                // rate and channels.
                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                                    ByteBuffer outBuffer = encoder.getOutputBuffer(outIndex);
                                    if (outBuffer == null) throw new IOException("获取编码输出缓冲区失败");
                                    outBuffer.position(bufferInfo.offset);
                                    outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                    byte[] frame = new byte[bufferInfo.size];
                                    outBuffer.get(frame);
                                    // The ADTS frame length counts the 7 header bytes as well as
                                    // the payload.
                                    writeAdtsHeader(out, frame.length + 7, currentSampleRate, currentChannelCount);
                                    out.write(frame);
                                }
                                sawOutputEOS = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                encoder.releaseOutputBuffer(outIndex, false);
                            }
                            break;
                    }
                }
            }
        } finally {
            try {
                encoder.stop();
            } catch (Exception ignored) {
            }
            encoder.release();
        }
    }

    // Writes a 7-byte ADTS header (no CRC) for one raw AAC frame
    private void writeAdtsHeader(FileOutputStream out, int frameLength, int sampleRate, int channelCount) throws IOException {
        // Rates missing from sampleRateIndexes, and channel counts outside 1–7, cannot be
        // expressed in ADTS fields and raise an IOException.
        Integer index = sampleRateIndexes.get(sampleRate);
        if (index == null) throw new IOException("AAC 不支持的采样率: " + sampleRate);
        switch (channelCount) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            default:
                throw new IOException("AAC 不支持的声道数: " + channelCount);
        }

        byte b0 = (byte) 0xFF;
        // 0xFFF1 is the 12-bit syncword, MPEG-4, layer 0 and protection_absent=1, which means no
        // CRC follows.
        byte b1 = (byte) 0xF1;
        // The top two bits are 01, meaning profile AAC-LC stored as object type minus one. Next
        // come the 4-bit sampling index and a zero private bit, then the high bit of the 3-bit
        // channel config. For 44100 Hz mono this gives 0x40|0x10|0 = 0x50.
        byte b2 = (byte) (0x40 | ((index & 0x0F) << 2) | ((channelCount >> 2) & 0x01));
        // The low two channel bits sit at the top, followed by four zero flag bits and the top 2
        // bits of the 13-bit frame length. For mono with a 300-byte frame: (1<<6)|(300>>11 = 0) =
        // 0x40.
        byte b3 = (byte) (((channelCount & 0x03) << 6) | (frameLength >> 11));
        // Middle eight bits of the frame length. For 300 this is (300>>3) & 0xFF = 37 = 0x25.
        byte b4 = (byte) ((frameLength >> 3) & 0xFF);
        // The low 3 length bits go at the top, followed by the high 5 bits of buffer fullness set
        // to ones. For 300 this is (4<<5)|0x1F = 0x9F.
        byte b5 = (byte) (((frameLength & 0x07) << 5) | 0x1F);
        // The rest of buffer fullness 0x7FF (variable bitrate), then zero for the number of raw
        // data blocks minus one, meaning one frame per header.
        byte b6 = (byte) 0xFC;
        out.write(new byte[]{b0, b1, b2, b3, b4, b5, b6});
    }

    /**
     * Decodes any readable audio file, downmixes and resamples it, and re-encodes it as 44.1 kHz
     * mono ADTS AAC under outputName in the audio directory. Giving every segment the same format
     * lets the tracks be appended.
     */
    private String transcodeTo(String inputPath, String outputName) throws IOException {
        File outputFile = new File(MediaDirectory.INSTANCE.getAudioOfDir(AppContext2.getAppContext()) + outputName);
        DecodedAudio decoded = decodeToPcm(new File(inputPath));
        byte[] normalizedPcm = resamplePcm(decoded.pcm, decoded.sampleRate, decoded.channelCount);
        encodeToAac(normalizedPcm, outputFile);
        return outputFile.getAbsolutePath();
    }

    /**
     * Returns the average across channels of one frame's 16-bit little-endian samples. hi stays a
     * signed byte, so (hi<<8)|lo sign-extends. For channels 1000 and -3: sum 997, and 997/2
     * truncates to 498.
     */
    private int readAveragedSample(byte[] pcm, int frameIndex, int channelCount, int frameSize) {
        int frameOffset = frameIndex * frameSize;
        int sum = 0;
        for (int c = 0; c < channelCount; c++) {
            int byteIndex = frameOffset + c * 2;
            int lo = pcm[byteIndex] & 0xFF;
            int hi = pcm[byteIndex + 1];
            sum += (hi << 8) | lo;
        }
        return (short) (sum / channelCount);
    }

    // Downmixes 16-bit PCM to mono and linearly resamples it to 44.1 kHz
    private byte[] resamplePcm(byte[] pcm16le, int sampleRate, int channelCount) throws IOException {
        final int outputSampleRate = 44100;
        final int outputChannelCount = 1;

        if (sampleRate <= 0 || channelCount <= 0) throw new IOException("无效的音频参数: " + sampleRate + "Hz/" + channelCount + "ch");
        int frameSize = channelCount * 2;
        // Trailing bytes that do not fill a whole frame are dropped.
        int inputFrames = pcm16le.length / frameSize;
        // Empty input gives empty output, and encodeToAac then sends end-of-stream at once.
        if (inputFrames <= 0) return new byte[0];
        // Input already at 44.1 kHz mono is copied and trimmed to whole samples, without
        // interpolation.
        if (sampleRate == outputSampleRate && channelCount == outputChannelCount) return Arrays.copyOf(pcm16le, inputFrames * 2);

        // The output length scales by the rate ratio. For example, 16,000 frames at 16 kHz become
        // round(16000·44100/16000) = 44,100 frames. At least one frame is always produced.
        int outputFrames = Math.max((int) Math.round((double) inputFrames * outputSampleRate / sampleRate), 1);
        byte[] normalized = new byte[outputFrames * 2];

        for (int outIndex = 0; outIndex < outputFrames; outIndex++) {
            // Maps an output frame back to a fractional input position. At 16 kHz, outIndex 3
            // gives 3·16000/44100 ≈ 1.088, so frames 1 and 2 are blended with weight 0.088 on
            // frame 2.
            double sourcePos = outIndex * (double) sampleRate / outputSampleRate;
            int sourceIndex = Math.min(Math.max((int) Math.floor(sourcePos), 0), inputFrames - 1);
            // At the last input frame, both neighbours are the same frame, so the value is held
            // instead of reading past the end.
            int nextIndex = Math.min(sourceIndex + 1, inputFrames - 1);
            double fraction = sourcePos - sourceIndex;
            int sample0 = readAveragedSample(pcm16le, sourceIndex, channelCount, frameSize);
            int sample1 = readAveragedSample(pcm16le, nextIndex, channelCount, frameSize);
            int sample = (int) Math.round(sample0 + (sample1 - sample0) * fraction);
            sample = Math.min(Math.max(sample, Short.MIN_VALUE), Short.MAX_VALUE);
            int normalizedIndex = outIndex * 2;
            // Written back as 16-bit little-endian, with the low byte first.
            normalized[normalizedIndex] = (byte) sample;
            normalized[normalizedIndex + 1] = (byte) (sample >> 8);
        }

        return normalized;
    }

    /**
     * Deletes every file in the audio directory except the copied asset, so that the next run does
     * not need to copy it again. Errors are only printed.
     */
    private void clearCache() {
        try {
            File dir = new File(MediaDirectory.INSTANCE.getAudioOfDir(AppContext2.getAppContext()));
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (!TextUtils.equals(file.getName(), "empty_1_sec.aac")) file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one DOWNLOAD_AUDIO step. If the cache path already exists, the file is reused and
     * the next index is posted at once. Otherwise it downloads to the cache path, appends the path
     * on success and then posts the next index. A failed download ends the run through the
     * listener and CACHE_DEL.
     */
    private void downloadAndQueue(String fileUrlPath, int nextCount) {
        HttpClient httpClient = HttpClient.getInstanceWithContext(AppContext2.getAppContext());
        // Captured before the asynchronous download so that the callback can tell whether
        // restartWorker has started a newer run meanwhile.
        final int generation = joinGeneration;
        String cachePath = getCachePath(fileUrlPath);
        if (new File(cachePath).exists()) {
            // Adds a cached path only if it is not already queued.
            if (!pendingFiles.contains(cachePath)) pendingFiles.add(cachePath);
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_AUDIO;
                // arg1 carries the next record index to fetch.
                msg.arg1 = nextCount + 1;
                handler.sendMessage(msg);
            }
        } else new DispatchTask(fileUrlPath, httpClient, cachePath, null, false, false, response -> {
            if (generation != joinGeneration) return;
            if (response.result.success) pendingFiles.add(cachePath);
            else try {
                // The failure is reported as an analytics event whose description holds the
                // URL-encoded source URL.
                showError("下载失败_" + URLEncoder.encode(fileUrlPath, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!response.result.success) {
                if (listener != null) listener.onJoinResult(false, isChanged());
                if (handler != null) handler.sendEmptyMessage(CACHE_DEL);
                return;
            }
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_AUDIO;
                msg.arg1 = nextCount + 1;
                handler.sendMessage(msg);
            }
        }).execute();
    }

    /**
     * Builds
     * {"follow_read":{"merged_record":{"follow_record":{uri,url,duration_secs},"follow_record_md5":…}}}
     * from the upload result and the probed duration, then sends it with reportModuleStudy. The
     * listener is told the outcome either way.
     */
    private void submitMergedRecord(MediaInfo mediaInfo) {
        try {
            JSONObject followRecord = new JSONObject();
            followRecord.put("uri", mediaInfo.pathUri);
            followRecord.put("url", mediaInfo.pathUrl);
            followRecord.put("duration_secs", durationSecs);
            JSONObject mergedRecord = new JSONObject();
            mergedRecord.put("follow_record", followRecord);
            mergedRecord.put("follow_record_md5", mediaInfo.oriMd5);
            JSONObject records = new JSONObject();
            records.put("merged_record", mergedRecord);
            JSONObject myWork = new JSONObject();
            myWork.put("follow_read", records);
            LectureApi.INSTANCE.reportModuleStudy(workId, 0L, myWork, 1, new HttpCallback.SimpleHttpCallback<DefaultModel>() {
                @Override
                public void onResponse(DefaultModel response) {
                    ToastUtil.show("我的作品更新成功");
                    if (listener != null) listener.onJoinResult(true, isChanged());
                }

                @Override
                public void onFailure(Integer errType, String errMsg, Throwable error) {
                    ToastUtil.show(errMsg);
                    if (listener != null) listener.onJoinResult(false, isChanged());
                }
            });
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown as an unchecked throwable instead of
            // being declared.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns null when the index is past the end, when there is no work list, when the record is
     * null, or when the record has no recording. A null result ends the download phase, so records
     * after the first one without a URL are not fetched.
     */
    private String getAudioUrlAt(int index) {
        ArrayList<MyRecordWorkList.Record> records = workList != null ? workList.getRecords() : null;
        if (index >= (records != null ? records.size() : 0)) return null;
        else {
            if (records == null) return null;
            MyRecordWorkList.Record record = records.get(index);
            if (record == null) return null;
            MyRecordWorkList.AudioResource recording = record.getRecording();
            if (recording != null) return recording.getUrl();
            else return null;
        }
    }

    private String getEmptyAudioPath() {
        return MediaDirectory.INSTANCE.getAudioOfDir(AppContext2.getAppContext()) + "empty_1_sec.aac";
    }

    /**
     * The cache name is the last URL path segment plus ".aac". For example, ".../audio/rec42" maps
     * to "rec42.aac", so two URLs ending in the same segment share one cache file.
     */
    private String getCachePath(String fileUrlPath) {
        String fileName = fileUrlPath.substring(fileUrlPath.lastIndexOf("/") + 1);
        fileName = fileName + ".aac";
        return MediaDirectory.INSTANCE.getAudioOfDir(AppContext2.getAppContext()) + fileName;
    }

    /**
     * Reuses the current worker if its thread is alive. Otherwise it drops stale messages, quits
     * the old thread and starts a new one. It is synchronized so that concurrent callers do not
     * create two threads.
     */
    private synchronized void ensureWorkerThread() {
        if (handlerThread != null && handlerThread.isAlive() && handler != null) return;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (handlerThread != null) handlerThread.quitSafely();
        HandlerThread thread = new HandlerThread(System.currentTimeMillis() + "_audio_join");
        thread.start();
        handlerThread = thread;
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Starts a run from a clean slate: the listener is reset, the media directory
                    // and queue are cleared, the asset is restored, and downloading begins at
                    // index 0.
                    case JOIN_START: {
                        if (listener != null) listener.onReset();
                        MediaDirectory.INSTANCE.clearAll();
                        pendingFiles.clear();
                        ensureEmptyAudio();
                        Message dl = Message.obtain();
                        dl.what = DOWNLOAD_AUDIO;
                        dl.arg1 = 0;
                        sendMessage(dl);
                        break;
                    }
                    case DOWNLOAD_AUDIO: {
                        String audioUrl = getAudioUrlAt(msg.arg1);
                        if (!TextUtils.isEmpty(audioUrl)) downloadAndQueue(audioUrl, msg.arg1);
                        else sendEmptyMessage(JOIN_EXEC);
                        break;
                    }
                    case JOIN_EXEC: {
                        try {
                            // The asset is normalized once per run, and the same file is appended
                            // after every recording.
                            String emptyNormalizedAacPath = transcodeTo(getEmptyAudioPath(), "empty_1_sec_normalized.aac");
                            org.mp4parser.muxer.Movie movie = new org.mp4parser.muxer.Movie();
                            // Two track slots per recording. With three recordings the order is
                            // R0, E, R1, E, R2, E, where E is the normalized asset.
                            Track[] tracks = new Track[pendingFiles.size() * 2];
                            int index = 0;
                            for (Object obj : pendingFiles) {
                                File file = new File((String) obj);
                                // The content MD5 goes into the transcoded name, so the same index
                                // with new content gets a separate file in the audio directory.
                                String md5 = FileUtils.computeMd5(file);
                                String normalizedAacPath = transcodeTo((String) obj, "join_" + lectureId + "_" + index + "_" + md5 + ".aac");
                                tracks[index * 2] = new org.mp4parser.muxer.tracks.AACTrackImpl(new org.mp4parser.muxer.FileDataSourceImpl(normalizedAacPath));
                                tracks[index * 2 + 1] = new org.mp4parser.muxer.tracks.AACTrackImpl(new org.mp4parser.muxer.FileDataSourceImpl(emptyNormalizedAacPath));
                                ++index;
                            }
                            // AppendTrack joins the tracks in array order into one track. This
                            // only works because transcodeTo gave them all the same AAC format.
                            movie.addTrack(new org.mp4parser.muxer.tracks.AppendTrack(tracks));
                            org.mp4parser.muxer.builder.DefaultMp4Builder merger = new org.mp4parser.muxer.builder.DefaultMp4Builder();
                            Container container = merger.build(movie);

                            String outputPath = MediaDirectory.INSTANCE.getAudioOfDir(AppContext2.getAppContext()) + lectureId + ".aac";
                            try (FileChannel channel = new FileOutputStream(new File(outputPath)).getChannel()) {
                                container.writeContainer(channel);
                            }
                            // Tracks are closed only after the container has been written, because
                            // writing reads samples from their file sources.
                            for (Track track : tracks) {
                                if (track != null) track.close();
                            }
                            // The duration is measured on the merged file so that the reported
                            // value includes the appended asset segments.
                            durationSecs = probeDurationSecs(outputPath);
                            Message after = Message.obtain();
                            after.what = JOIN_AFTER;
                            after.obj = outputPath;
                            sendMessage(after);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg1 = e.getMessage();
                            showError("合并失败_" + (msg1 != null ? msg1 : ""));
                            if (listener != null) listener.onJoinResult(false, isChanged());
                            sendEmptyMessage(CACHE_DEL);
                        }
                        break;
                    }
                    case JOIN_AFTER: {
                        fetchMediaInfo(msg.obj.toString());
                        break;
                    }
                    // Tears the worker down completely. The next restartWorker sees handler as
                    // null and builds a new thread.
                    case CACHE_DEL: {
                        clearCache();
                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        if (handlerThread != null) handlerThread.quitSafely();
                        handler = null;
                        handlerThread = null;
                        break;
                    }
                }
            }
        };
    }

    /**
     * Starts a fresh join. Incrementing the generation makes in-flight downloads from the previous
     * run ignore their results, and messages already queued are removed so that only the new
     * JOIN_START runs.
     */
    private void restartWorker() {
        joinGeneration++;
        ensureWorkerThread();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // sendEmptyMessage returns false when the looper is quitting, for example after CACHE_DEL.
        // In that case the worker is rebuilt under the lock and JOIN_START is sent again.
        if (handler != null && handler.sendEmptyMessage(JOIN_START)) return;
        synchronized (this) {
            if (handler != null) handler.removeCallbacksAndMessages(null);
            if (handlerThread != null) handlerThread.quitSafely();
            handler = null;
            handlerThread = null;
            ensureWorkerThread();
            if (handler != null) handler.sendEmptyMessage(JOIN_START);
        }
    }

    /**
     * Last path segment of the URL. Null or empty input gives "", so two missing recordings
     * compare as equal.
     */
    private String getFileName(String urlPath) {
        if (!TextUtils.isEmpty(urlPath)) {
            return urlPath.substring(urlPath.lastIndexOf("/") + 1);
        } else  return "";
    }

    /**
     * Records the failure as an analytics event under the "音频合并" category. Nothing is shown on
     * screen.
     */
    private void showError(String desc) {
        AnalyticsReporter.reportEventWithParams(AppContext2.getAppContext(), "音频合并", desc, params);
    }

    /**
     * Uploads the merged file. On success the returned MediaInfo goes to submitMergedRecord, and
     * on error the run ends with onJoinResult(false, …).
     */
    private void fetchMediaInfo(String filePath) {
        MediaUploader.uploadAudioNoTrans(null, filePath, new UploadListener() {
            @Override
            public void onSuccess(MediaInfo mediaInfo) {
                submitMergedRecord(mediaInfo);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
                if (listener != null) listener.onJoinResult(false, isChanged());
            }
        });
    }

    /**
     * Fetches the study report and keeps it in workList. If the record already has a merged-record
     * MD5, the listener is told success and no join starts. Otherwise a join starts.
     */
    public void loadWorkList() {
        LectureApi.INSTANCE.getLectureStudyReport(lectureId, new HttpCallback.SimpleHttpCallback<MyRecordWorkList>() {
            @Override
            public void onResponse(MyRecordWorkList response) {
                workList = response;
                String md5 = record != null ? record.getFollowRecordMd5() : null;
                boolean hasMd5 = !TextUtils.isEmpty(md5);
                if (!hasMd5) restartWorker();
                else if (listener != null) listener.onJoinResult(true, isChanged());
            }
        });
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setListener(JoinListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the report again and marks a change when there was no earlier list, when the record
     * count differs, or when any index's recording file name differs. Only a detected change
     * replaces workList and restarts the join.
     */
    public void checkForChanges() {
        LectureApi.INSTANCE.getLectureStudyReport(lectureId, new HttpCallback.SimpleHttpCallback<MyRecordWorkList>() {
            @Override
            public void onResponse(MyRecordWorkList response) {
                if (response == null) return;
                if (workList != null) {
                    int newSize = response.getRecords().size();
                    int oldSize = workList.getRecords().size();
                    if (newSize == oldSize) {
                        for (int i = 0; i < newSize; i++) {
                            MyRecordWorkList.AudioResource oldRecording = workList.getRecords().get(i).getRecording();
                            String oldFileName = getFileName(oldRecording != null ? oldRecording.getUrl() : null);
                            MyRecordWorkList.AudioResource newRecording = response.getRecords().get(i).getRecording();
                            String newFileName = getFileName(newRecording != null ? newRecording.getUrl() : null);
                            if (!TextUtils.equals(oldFileName, newFileName)) {
                                setChanged(true);
                                break;
                            }
                        }
                    } else setChanged(true);
                } else setChanged(true);
                // This method only ever sets changed to true. Once it is set, every later non-null
                // response restarts the join until setChanged(false) is called.
                if (isChanged()) {
                    workList = response;
                    restartWorker();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
