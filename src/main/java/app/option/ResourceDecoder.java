/*
 * Decodes a source into a Resource at a target size; handles lets callers check first.
 */
package app.option;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {
  boolean handles(Object source, Options options) throws IOException;

  Resource decode(Object source, int width, int height,
      Options options) throws IOException;
}
