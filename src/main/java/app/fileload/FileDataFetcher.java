package app.fileload;

import graphics.resource.SimpleResource;

import java.io.File;

/**
 * Resource that holds a {@link File}.
 */
public class FileDataFetcher extends SimpleResource {
    /**
     * Wraps the file as given and never checks that it exists.
     */
    public FileDataFetcher(File resource) {
        super(resource);
    }
}
