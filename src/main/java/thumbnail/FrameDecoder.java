package thumbnail;

import androidx.media3.common.Metadata;

/**
 * 解码输入缓冲区。
 */
public interface FrameDecoder {

    /**
     * @param inputBuffer The input buffer to be decoded.
     */
    Metadata decode(InputBuffer inputBuffer);
}
