package webp;

import java.io.IOException;

import r2.k0_2;
import r2.n0_2;
import r2.p_2;
import r2.q_2;
import r2.r_2;

import androidx.media3.common.util.ParsableByteArray;

public final class WebpExtractor implements p_2 {

    private final n0_2 imageReader;
    private final ParsableByteArray scratch;

    public WebpExtractor() {
        // One four-byte tag fits the scratch exactly, so both header checks reuse it instead of
        // allocating.
        scratch = new ParsableByteArray(4);
        imageReader = new n0_2(-1, -1, "image/webp");
    }

    @Override
    public void d(r_2 output) {
        // Every call except the header check is forwarded unchanged to imageReader.
        imageReader.d(output);
    }

    @Override
    public void b(long position, long timeUs) {
        imageReader.b(position, timeUs);
    }

    @Override
    public void a() {
        // Do nothing.
    }

    @Override
    public boolean e(q_2 input) throws IOException {
        scratch.b0(4);
        input.o(
                scratch.f(),
                /* offset= */ 0,
                /* length= */ 4);
        long header = scratch.S();
        // "RIFF"
        if (header != 0x52494646) {
            // A first mismatch returns here, before the second tag is read.
            return false;
        }

        input.i(4);
        scratch.b0(4);
        input.o(
                scratch.f(),
                /* offset= */ 0,
                /* length= */ 4);
        header = scratch.S();
        // "WEBP"
        return header == 0x57454250;
    }

    @Override
    public int g(q_2 input, k0_2 seekPosition) throws IOException {
        return imageReader.g(input, seekPosition);
    }
}
