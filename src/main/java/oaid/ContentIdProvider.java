package oaid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 基于ContentProvider方式实现OAID的提供器
 */
public abstract class ContentIdProvider implements IdProvider {
    private String authority;
    private String path;
    private String[] selectionArgs;

    protected boolean checked = false;
    protected static boolean cachedAvailable = false;
    private static String cachedOaid;

    public ContentIdProvider(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public boolean checkAvailable(Context context) {
        if (checked) {
            return cachedAvailable;
        }

        // A null context is not cached, so a later call that has a context still performs the
        // check.
        if (context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            cachedAvailable = packageManager != null && packageManager.resolveContentProvider(authority, 0) != null;
        } catch (Throwable ignored) {
            cachedAvailable = false;
        }

        checked = true;
        return cachedAvailable;
    }

    @Override
    public String getOaid(Context context) {
        if (TextUtils.isEmpty(cachedOaid)) {
            try {
                Uri uri = Uri.parse("content://" + authority + "/" + path);
                Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);

                if (cursor != null) {
                    try {
                        // If the cursor has no rows, getString throws; the cursor is still closed,
                        // the cache stays null and the next call queries again.
                        cursor.moveToFirst();
                        cachedOaid = cursor.getString(cursor.getColumnIndex("value"));
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Throwable ignored) {
                cachedOaid = null;
            }
        }
        return cachedOaid;
    }
}
