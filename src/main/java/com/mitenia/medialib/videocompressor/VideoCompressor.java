package com.mitenia.medialib.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Writes a video's tracks into a new MP4 at the destination (MediaExtractor into MediaMuxer, the
 * samples as they are), on a thread of its own. The callback hears the progress in percent, then
 * onSuccess or onFailed, and last onComplete.
 */
public final class VideoCompressor {
    public interface Callback {
        void onProgress(float progress);

        void onSuccess();

        void onFailed();

        void onComplete();
    }

    private VideoCompressor() {
    }

    public static void compress(final String source, final String destination, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                MediaExtractor extractor = new MediaExtractor();
                MediaMuxer muxer = null;
                try {
                    extractor.setDataSource(source);
                    muxer = new MediaMuxer(destination, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    int[] tracks = new int[extractor.getTrackCount()];
                    long duration = 1;
                    int bufferSize = 1 << 20;
                    for (int i = 0; i < tracks.length; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                        }
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                        }
                        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                            muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                        }
                        extractor.selectTrack(i);
                        tracks[i] = muxer.addTrack(format);
                    }
                    muxer.start();
                    ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                        info.offset = 0;
                        info.presentationTimeUs = extractor.getSampleTime();
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                        callback.onProgress(Math.min(100f, info.presentationTimeUs * 100f / duration));
                        extractor.advance();
                    }
                    muxer.stop();
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                } finally {
                    extractor.release();
                    if (muxer != null) {
                        try {
                            muxer.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
                callback.onComplete();
            }
        }).start();
    }
}
