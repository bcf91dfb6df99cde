package com.alvevel.yueduying.homework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's media store for the picker and save tests (and the karaoke save): photos written to the device and listed
 * by a provider under the "media" authority (Robolectric has none), which also takes new files;
 * and a wait on the main looper.
 */
public final class MediaStoreFixture {
    private static final List<File> PHOTOS = new ArrayList<>();
    /** the files saved into the media store */
    public static final List<File> SAVED = new ArrayList<>();
    private static boolean installed;

    private MediaStoreFixture() {
    }

    static File photoInMediaStore(Context context, String name) throws Exception {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File photo = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        install();
        PHOTOS.add(photo);
        return photo;
    }

    public static void install() {
        if (!installed) {
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            installed = true;
        }
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** answers image and file queries with the photos, in the columns asked for */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File photo : PHOTOS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = photo.getAbsolutePath(); break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = photo.getName(); break;
                        case MediaStore.MediaColumns.DATE_ADDED: row[i] = photo.lastModified() / 1000; break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = getContext().getExternalFilesDir(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            SAVED.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, SAVED.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(SAVED.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }
}
