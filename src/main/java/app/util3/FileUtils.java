package app.util3;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File helpers: JSON files in a given charset, copies, bitmaps, MD5. */
public final class FileUtils {

    private FileUtils() {
    }

    private static String readText(File file, String charset) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(charset);
        } catch (IOException e) {
            Logger.error("read file failed: " + file, e);
            return null;
        }
    }

    private static boolean writeText(String text, File file, String charset) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(charset));
            return true;
        } catch (IOException e) {
            Logger.error("write file failed: " + file, e);
            return false;
        }
    }

    /** The file's JSON object, or null when the file is missing or not a JSON object. */
    public static JSONObject readJsonObject(File file, String charset) {
        String text = readText(file, charset);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The file's JSON array, or null when the file is missing or not a JSON array. */
    public static JSONArray readJsonArray(File file, String charset) {
        String text = readText(file, charset);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean writeJsonObject(JSONObject json, File file, String charset) {
        return json != null && writeText(json.toString(), file, charset);
    }

    public static boolean writeJsonArray(JSONArray json, File file, String charset) {
        return json != null && writeText(json.toString(), file, charset);
    }

    /** MD5 of the file's bytes as 32 lowercase hex digits, or null if it cannot be read. */
    public static String computeMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src)) {
            writeStreamToFile(in, dest);
            return true;
        } catch (IOException e) {
            Logger.error("copy file failed: " + src, e);
            return false;
        }
    }

    /** Copies the asset at assetPath to dest. */
    public static void copyAssetToFile(AssetManager assets, String assetPath, File dest) throws IOException {
        try (InputStream in = assets.open(assetPath)) {
            writeStreamToFile(in, dest);
        }
    }

    /** Writes the whole stream to file, replacing it; the stream is not closed. */
    public static void writeStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /** Saves the bitmap as JPEG (quality 100) to file. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.error("save bitmap failed: " + file, e);
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
