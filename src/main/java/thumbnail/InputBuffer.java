package thumbnail;

import androidx.media3.decoder.DecoderInputBuffer;

public final class InputBuffer extends DecoderInputBuffer {

    /**
     * Microsecond timestamp; it stays zero until something assigns it.
     */
    public long timeUs;

    public InputBuffer() {
        super(1);
    }
}
