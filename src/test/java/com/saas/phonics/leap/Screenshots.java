package com.saas.phonics.leap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Draws a view (a window's decor view) into a bitmap and writes it as PNG under target/screenshots. */
public final class Screenshots {
    private Screenshots() {}

    public static File save(View view, String name) throws IOException {
        return save(view, null, name);
    }

    /** The window's view, with a dialog's window (when one shows) drawn centred over it. */
    public static File save(View view, View dialog, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0 && dialog.getHeight() > 0) {
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((view.getWidth() - dialog.getWidth()) / 2f, (view.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // compress into memory: compressing straight into a FileOutputStream makes native
        // graphics reach into FileDescriptor.fd, which JDK 17 refuses without --add-opens
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }
}
