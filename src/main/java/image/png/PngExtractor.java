/*
 * Media3 extractor for PNG images that forwards sniff, init, read and seek to a
 * SingleSampleExtractor, which checks the file's leading bytes and passes the file on as a single
 * sample of type image/png.
 */
package image.png;

import java.io.IOException;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

final public class PngExtractor implements Extractor
{
	private final SingleSampleExtractor delegate;

	public PngExtractor() {
		// 35152 is 0x8950, the first two bytes of the PNG file signature
		delegate = new SingleSampleExtractor(35152, 2, "image/png");
	}

	@Override
	public boolean sniff(ExtractorInput input)
		throws IOException {
		// Sniffing compares only the two signature bytes given to the delegate, not the full PNG
		// signature.
		return delegate.sniff(input);
	}

	@Override
	public void init(ExtractorOutput output) {
		delegate.init(output);
	}

	@Override
	public int read(ExtractorInput input, PositionHolder seekPosition)
		throws IOException {
		return delegate.read(input, seekPosition);
	}

	@Override
	public void seek(long position, long timeUs) {
		delegate.seek(position, timeUs);
	}

	@Override
	public void release() {
		// Do nothing.
	}
}
