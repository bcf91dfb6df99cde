package thumbnail;

import java.nio.ByteBuffer;

import androidx.media3.common.Metadata;

import zc.o_2;

public abstract class ByteBufferDecoder implements FrameDecoder {

    @Override
    public final Metadata decode(InputBuffer inputBuffer) {
        ByteBuffer data = (ByteBuffer) o_2.n(inputBuffer.d);
        // 要求缓冲区从头开始，且由数组支持、无偏移
        o_2.d(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
        // Subclasses can treat array indices as buffer positions, because buffers that start
        // elsewhere or carry an offset are rejected above.
        return decodeBuffer(inputBuffer, data);
    }

    protected abstract Metadata decodeBuffer(
            InputBuffer inputBuffer, ByteBuffer inputByteBuffer);
}
