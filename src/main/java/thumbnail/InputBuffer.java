package thumbnail;

import c2.f_2;

public final class InputBuffer extends f_2 {

    /**
     * Microsecond timestamp; it stays zero until something assigns it.
     */
    public long timeUs;

    public InputBuffer() {
        super(1);
    }
}
