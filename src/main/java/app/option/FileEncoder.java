/*
 * Writes an object to a file under Options and reports success.
 */
package app.option;

import java.io.File;

public interface FileEncoder {
  boolean encode(Object data, File file, Options options);
}
