/*
 * Asks the media scanner to index one file. The constructor connects, the connected callback
 * requests the scan, and completion disconnects.
 */
package app.webview3;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final File file;
    private final MediaScannerConnection conn;

    public FileScanner(Context ctx, File file) {
        this.file = file;
        conn = new MediaScannerConnection(ctx, this);
        conn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        conn.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        conn.disconnect();
    }
}
