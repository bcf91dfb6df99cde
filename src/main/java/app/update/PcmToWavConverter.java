/*
 * Wraps raw 16-bit PCM audio in a WAV container. The constructor fixes the sample rate, the
 * channel layout and a read buffer size, and pcmToWav writes a 44-byte RIFF header followed by the
 * PCM file's bytes, unchanged. The header always declares 16 bits per sample and linear PCM; the
 * audio format argument only sizes the buffer. The result is a duration in milliseconds computed
 * from the source file size, or 0 when a stream operation throws.
 */
package app.update;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：可以将pcm文件的录音转换为wav文件，使用PcmToWavConverter.pcmToWav（）方法即可，
 * 其中  参数 1  为 pcm 源文件的路径，   参数 2  为 输出 wav 文件的路径,方法返回值为 录制时长
 */
public class PcmToWavConverter {

    //采样率：44100（CD品质）;8000、11025、22050和16000
    private final int sampleRate;

    //声道设置： 单声道(AudioFormat.CHANNEL_IN_MONO)或其他
    private final int channelConfig;
    //读取缓冲区大小
    private final int bufferSize;

    /**
     * 构造
     *
     * @param sampleRate PCM音频数据（录制）的采样率,应以hz为单位。
     * @param channelConfig  描述PCM数据的通道配置 CHANNEL_IN_MONO(单声道)  CHANNEL_IN_STEREO (双声道)
     * @param audioFormat    音频数据格式, 用于计算缓冲区大小
     */
    public PcmToWavConverter(int sampleRate, int channelConfig, int audioFormat){
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        // The minimum buffer size AudioRecord reports for these parameters is reused as the chunk
        // size when copying PCM bytes in pcmToWav.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    /**
     * Multi-byte header fields are written little-endian, lowest byte first, by shifting and
     * masking, so only the low 32 bits of each long value reach the file.
     */
    private void writeWavHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] pcmHeader = new byte[]{
                //  参考wav文件头信息补充
                'R', 'I', 'F', 'F',                 // 00-03	  资源交换文件标志（RIFF）
                (byte) (totalDataLen & 0xff),       // 04-07	  从下个地址开始到文件尾的总字节数
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',                 // 08-11	  wav文件标志（WAVE）
                'f', 'm', 't', ' ',                 // 12-15   波形格式标志（fmt）
                16, 0, 0, 0,                        // 16-19	  fmt块大小
                1, 0,                               // 20-21	  格式种类（值为1时，表示数据为线性PCM编码）
                (byte) channels, 0,                 // 22-23	  通道数，单声道为1，双声道为2
                (byte) (longSampleRate & 0xff),     // 24-27	  采样率
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),           // 28-31	  字节率=每秒中数据字节的累计
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                (byte) (channels * 16 / 8), 0,              // 32-33	  块对齐 = 声道数 × (每次采样得到的样本位数 / 8)
                16, 0,                          // 34-35	  每个样本的数据位数
                'd', 'a', 't', 'a',             // 36-39	  数据标志（data）
                (byte) (totalAudioLen & 0xff),  // 40-43    PCM 音频长度
                (byte) ((totalAudioLen >> 8) & 0xff),
                (byte) ((totalAudioLen >> 16) & 0xff),
                (byte) ((totalAudioLen >> 24) & 0xff)
        };
        // Writes exactly 44 bytes, the full header, so the PCM data that follows starts at offset
        // 44.
        fileOutputStream.write(pcmHeader, 0, 44);
    }

    /**
     * @param srcPath    源pcm文件路径
     * @param tarDirPath wav文件输出路径
     * @return 录制时长,毫秒
     */
    public long pcmToWav(String srcPath, String tarDirPath) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        //获取真实的采样率等
        long longSampleRate = sampleRate;
        // Any channel config other than CHANNEL_IN_MONO is counted as two channels.
        int channels = (channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
        // For example, 16000 Hz mono gives 16000 * 16 * 1 / 8 = 32000 bytes per second; the 16L
        // literal makes the product a long before it is multiplied out.
        long byteRate = sampleRate * 16L * channels / 8L;

        byte[] data = new byte[bufferSize];
        try {
            fileInputStream = new FileInputStream(srcPath);
            fileOutputStream = new FileOutputStream(tarDirPath);

            // The audio length is the source file size taken before copying, so the header is
            // written once with its final sizes and never revisited.
            long totalAudioLen = fileInputStream.getChannel().size();
            // The RIFF size counts everything after its own field: the 36 header bytes from "WAVE"
            // through the data size field, plus the audio.
            long totalDataLen = totalAudioLen + 36;
            //  写入wav头文件
            writeWavHeader(fileOutputStream, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int len;
            // read returns -1 at the end of the file, and a chunk may be shorter than the buffer,
            // so only len bytes are written each time.
            while ((len = fileInputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, len);
                fileOutputStream.flush();
            }
            fileInputStream.close();
            fileOutputStream.close();
            // For example, 64000 PCM bytes at 32000 bytes per second gives 64000 * 1000 / 32000 =
            // 2000 ms.
            return totalAudioLen * 1000 / byteRate;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
        // Reached only after a caught exception; an empty source also returns 0 through the normal
        // path, so 0 covers both cases.
        return 0;
    }

    /**
     * Ignores a null stream, and logs a close error instead of rethrowing it, so cleanup in
     * finally cannot replace the method's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
