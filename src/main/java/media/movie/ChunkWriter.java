/*
 * A writable chunk that reports a size and writes itself to a byte channel.
 */
package media.movie;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface ChunkWriter
{
    long getSize();

    void writeTo(WritableByteChannel writableByteChannel)  throws IOException;
}
