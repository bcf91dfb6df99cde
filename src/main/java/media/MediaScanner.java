/*
 * Lists device images, videos or both from MediaStore, and groups them into folders by parent
 * directory. load builds query parameters from the listener's source type and runs queryMedia on
 * an RxJava io thread. applyResult then runs on the main thread, caches the lists and passes
 * copies to the listener. Once a scan has succeeded, later load calls replay the cache
 * synchronously without querying again; cancel disposes a scan that is still running.
 */
package media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.media.CommonUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alvevel.base.service.model.MediaInfo;

import gallery.MediaFolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaScanner {
    /**
     * Column order matters: index 0 is the path, 1 the display name and 2 the date added, and
     * queryMedia reads them by these positions.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Duration sits at index 3, matching the durationColumnIndex given for video queries.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION
    };

    /**
     * Index 3 holds the duration and 4 the media type, which tells videos from images in the
     * combined query.
     */
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    private final ArrayList<MediaFolder> folders = new ArrayList<>();
    private final ArrayList<MediaInfo> images = new ArrayList<>();
    /**
     * Only applyResult sets this. A failed scan leaves it false, so the next load queries again;
     * an empty result still sets it.
     */
    private boolean loaded = false;

    private Disposable disposable;
    private final Activity activity;
    private final MediaLoadListener listener;

    public MediaScanner(Activity activity, MediaLoadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Groups items by the path before the last separator. For "/sdcard/DCIM/Camera/a.jpg" the key
     * is "/sdcard/DCIM/Camera" and the name "Camera". A path with no separator, or with its only
     * one at index 0 such as "/a.jpg", is skipped. The first item seen becomes the cover, which
     * under date-descending order is the newest.
     */
    private void addToFolder(LinkedHashMap<String, MediaFolder> folderMap, MediaInfo info) {
        String imgPath = info.pathUrl;
        char separatorChar = File.separatorChar;
        int idx = imgPath.lastIndexOf(separatorChar);
        if (idx <= 0) {
            return;
        }
        String fp = imgPath.substring(0, idx);
        MediaFolder mi = folderMap.get(fp);
        if (null == mi) {
            mi = new MediaFolder();
            mi.path = fp;
            idx = fp.lastIndexOf(separatorChar);
            String folderName = fp;
            if (idx >= 0 && idx < fp.length() - 1) {
                folderName = fp.substring(idx + 1);
            }
            mi.name = folderName;
            mi.cover = info;
            mi.images = new ArrayList<>();
            folderMap.put(fp, mi);
        }
        mi.images.add(info);
    }

    /**
     * Rows with an empty path return null and the caller drops them. A column index of -1 means
     * that column was not queried. Duration is converted from milliseconds to whole seconds, so
     * 2500 becomes 2; a failed read leaves 0.
     */
    private MediaInfo readMediaInfo(Cursor cursor, int columnData, int columnName, int columnDate,
                                    int columnDuration, int columnMediaType) {
        String path = cursor.getString(columnData);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String name = cursor.getString(columnName);
        long date = cursor.getLong(columnDate);
        long duration = 0L;
        if (columnDuration >= 0) {
            try {
                duration = cursor.getLong(columnDuration);
            } catch (Exception ignored) {
            }
        }

        MediaInfo info = new MediaInfo(path, name, date, (int) (duration / 1000));
        if (columnMediaType >= 0) {
            int type = cursor.getInt(columnMediaType);
            // Only the combined query sets isVideo here; other queries keep the value the
            // MediaInfo constructor gave.
            info.isVideo = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return info;
    }

    private QueryParams buildQueryParams() {
        // Source type 2 queries videos, 3 queries images and videos through the files table, and
        // anything else queries images only. Every query sorts newest first by date added.
        int sourceType = this.listener.getSourceType();
        switch (sourceType) {
            case 2:
                return new QueryParams(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION,
                        null,
                        null,
                        VIDEO_PROJECTION[2] + " DESC",
                        3,
                        -1
                );
            case 3:
                // The selection keeps only rows whose media type is image or video.
                return new QueryParams(
                        MediaStore.Files.getContentUri("external"),
                        FILE_PROJECTION,
                        "media_type=? OR media_type=?",
                        new String[]{
                                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                        },
                        FILE_PROJECTION[2] + " DESC",
                        3,
                        4
                );
            default:
                return new QueryParams(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        null,
                        null,
                        IMAGE_PROJECTION[2] + " DESC",
                        -1,
                        -1
                );
        }
    }

    private void applyResult(ScanResult result) {
        // Runs on the main thread. The flag is set before the callbacks, and copies are handed
        // over so changes made by the listener never reach the cached lists.
        this.loaded = true;
        images.clear();
        images.addAll(result.images);
        folders.clear();
        folders.addAll(result.folders);
        this.listener.onImagesLoaded(new ArrayList<>(images));
        this.listener.onFoldersLoaded(new ArrayList<>(folders));
    }

    private ScanResult queryMedia() {
        Cursor cursor = null;
        try {
            QueryParams params = buildQueryParams();
            cursor = this.activity.getContentResolver().query(
                    params.uri,
                    params.projection,
                    params.selection,
                    params.selectionArgs,
                    params.sortOrder
            );
            // No cursor, or a cursor with no rows, gives an empty result, which applyResult still
            // caches as loaded.
            if (cursor == null || !cursor.moveToFirst()) {
                return new ScanResult(new ArrayList<>(), new ArrayList<>());
            }

            // Capacity is at least 16, even when the row count is smaller.
            ArrayList<MediaInfo> scannedImages = new ArrayList<>(Math.max(cursor.getCount(), 16));
            LinkedHashMap<String, MediaFolder> imageFolderMap = new LinkedHashMap<>();
            // getColumnIndexOrThrow throws if a projected column is absent. The error reaches the
            // subscribe error handler, which prints it and leaves the scanner not loaded.
            int dataColumn = cursor.getColumnIndexOrThrow(params.projection[0]);
            int nameColumn = cursor.getColumnIndexOrThrow(params.projection[1]);
            int dateColumn = cursor.getColumnIndexOrThrow(params.projection[2]);
            int durationColumn = params.durationColumnIndex >= 0
                    ? cursor.getColumnIndexOrThrow(params.projection[params.durationColumnIndex])
                    : -1;
            int mediaTypeColumn = params.mediaTypeColumnIndex >= 0
                    ? cursor.getColumnIndexOrThrow(params.projection[params.mediaTypeColumnIndex])
                    : -1;

            do {
                MediaInfo info = readMediaInfo(
                        cursor,
                        dataColumn,
                        nameColumn,
                        dateColumn,
                        durationColumn,
                        mediaTypeColumn
                );
                if (info != null) {
                    scannedImages.add(info);
                    addToFolder(imageFolderMap, info);
                }
            } while (cursor.moveToNext());

            return new ScanResult(scannedImages, new ArrayList<>(imageFolderMap.values()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void load() {
        // From the cache, copies are delivered at once on the caller's thread.
        if (this.loaded) {
            this.listener.onImagesLoaded(new ArrayList<>(images));
            this.listener.onFoldersLoaded(new ArrayList<>(folders));
            return;
        }
        // Any earlier scan still running is disposed first, so only the latest one delivers
        // results.
        CommonUtils.cancelIfRunning(this.disposable);
        this.disposable = Single.fromCallable(this::queryMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyResult, Throwable::printStackTrace);
    }

    public void cancel() {
        // Keeps the cached data and the loaded flag, so a later load still replays the cache or
        // scans again.
        CommonUtils.cancelIfRunning(this.disposable);
    }

    private static final class QueryParams {
        final Uri uri;
        final String[] projection;
        final String selection;
        final String[] selectionArgs;
        final String sortOrder;
        // 在 projection 中的下标，-1 表示没有该列
        final int durationColumnIndex;
        /**
         * Follows the same -1 rule; only the combined query sets it, to 4.
         */
        final int mediaTypeColumnIndex;

        QueryParams(Uri uri, String[] projection, String selection, String[] selectionArgs,
                    String sortOrder, int durationColumnIndex, int mediaTypeColumnIndex) {
            this.uri = uri;
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.sortOrder = sortOrder;
            this.durationColumnIndex = durationColumnIndex;
            this.mediaTypeColumnIndex = mediaTypeColumnIndex;
        }
    }

    /**
     * Carries both lists from the background thread to applyResult in a single emission.
     */
    private static final class ScanResult {
        final List<MediaInfo> images;
        final List<MediaFolder> folders;

        ScanResult(List<MediaInfo> images, List<MediaFolder> folders) {
            this.images = images;
            this.folders = folders;
        }
    }
}
