package app.util3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unzips packages into a folder. */
public final class IoUtils {

    /** Progress in uncompressed bytes written so far of the total. */
    public interface UnzipProgressListener {
        void onProgress(long progress, long total);
    }

    private IoUtils() {
    }

    public static void unzip(String zipPath, String destDir) throws IOException {
        unzipWithProgress(zipPath, destDir, null);
    }

    public static void unzipWithProgress(String zipPath, String destDir, UnzipProgressListener listener) throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath();
        try (ZipFile zip = new ZipFile(zipPath)) {
            long total = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                long size = entries.nextElement().getSize();
                if (size > 0) {
                    total += size;
                }
            }
            long done = 0;
            byte[] buffer = new byte[8192];
            entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                        done += n;
                        if (listener != null && total > 0) {
                            listener.onProgress(done, total);
                        }
                    }
                }
            }
        }
    }
}
