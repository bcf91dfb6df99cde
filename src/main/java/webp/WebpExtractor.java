package webp;

import java.io.IOException;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import androidx.media3.common.util.ParsableByteArray;

public final class WebpExtractor implements Extractor {

    private final SingleSampleExtractor imageReader;
    private final ParsableByteArray scratch;

    public WebpExtractor() {
        // One four-byte tag fits the scratch exactly, so both header checks reuse it instead of
        // allocating.
        scratch = new ParsableByteArray(4);
        imageReader = new SingleSampleExtractor(-1, -1, "image/webp");
    }

    @Override
    public void d(ExtractorOutput output) {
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
    public boolean e(ExtractorInput input) throws IOException {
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
    public int g(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return imageReader.g(input, seekPosition);
    }
}
