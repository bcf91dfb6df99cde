/*
 * Accepts every model and wraps it in a FileDataFetcher. handles and decode cast the model to File
 * and pass it to isSupported and createLoadData, which ignore the width, height and options.
 */
package app.fileload;

import com.bumptech.glide.load.engine.Resource;

import app.option.Options;
import app.option.ResourceDecoder;

import java.io.File;

/**
 * Decoder that wraps a {@link File} as a resource.
 */
public class FileLoaderFactory implements ResourceDecoder {
    @Override
    public boolean handles(Object model, Options options) {
        return isSupported((File) model, options);
    }

    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        return createLoadData((File) model, width, height, options);
    }

    public Resource createLoadData(File file, int width, int height, Options options) {
        return new FileDataFetcher(file);
    }

    public boolean isSupported(File file, Options options) {
        return true;
    }
}
