package app.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file as a multipart part body that reports, as it is written, the share of the file sent
 * (0..1).
 */
public class GzipRequestBody extends RequestBody {
    private final MediaType mediaType;
    private final File file;
    private final ProgressCallback callback;

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    public GzipRequestBody(String mimeType, File file, ProgressCallback callback) {
        this.mediaType = MediaType.parse(mimeType);
        this.file = file;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public long contentLength() {
        return this.file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = this.file.length();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(this.file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                if (this.callback != null && total > 0) {
                    this.callback.onProgress((float) written / total);
                }
            }
        }
    }
}
