/*
 * A file encoder that also reports the Glide EncodeStrategy to use for given Options.
 */
package app.option;

import com.bumptech.glide.load.EncodeStrategy;

public interface EncoderProvider extends FileEncoder {
  EncodeStrategy getEncoder(Options options);
}
