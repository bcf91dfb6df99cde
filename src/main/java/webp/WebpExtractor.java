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
    public void init(ExtractorOutput output) {
        // Every call except the header check is forwarded unchanged to imageReader.
        imageReader.init(output);
    }

    @Override
    public void seek(long position, long timeUs) {
        imageReader.seek(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        scratch.reset(4);
        input.peekFully(
                scratch.getData(),
                /* offset= */ 0,
                /* length= */ 4);
        long header = scratch.readUnsignedInt();
        // "RIFF"
        if (header != 0x52494646) {
            // A first mismatch returns here, before the second tag is read.
            return false;
        }

        input.advancePeekPosition(4);
        scratch.reset(4);
        input.peekFully(
                scratch.getData(),
                /* offset= */ 0,
                /* length= */ 4);
        header = scratch.readUnsignedInt();
        // "WEBP"
        return header == 0x57454250;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return imageReader.read(input, seekPosition);
    }
}
