package thumbnail;

import t1.a0_2;

/**
 * 解码输入缓冲区。
 */
public interface FrameDecoder {

    /**
     * @param inputBuffer The input buffer to be decoded.
     */
    a0_2 decode(InputBuffer inputBuffer);
}
