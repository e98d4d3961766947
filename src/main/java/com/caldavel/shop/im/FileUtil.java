/*
 * Two helpers for chat media: getTempFile creates an empty, uniquely named file for a recording or
 * capture, and getFilePath turns a picked uri into a path on disk. Both put their files under
 * getCacheDir.
 */
package com.caldavel.shop.im;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.caldavel.shop.GlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temp files for chat media, kept in the app's external cache dir (internal cache when there is
 * none).
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public enum FileType {
        IMG(".jpg"), AUDIO(".m4a");

        private final String suffix;

        FileType(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * getExternalCacheDir returns null when shared storage is not available, hence the fallback.
     */
    private static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A new empty file, or null when it cannot be created.
     */
    public static File getTempFile(FileType type) {
        try {
            // IMG gives the prefix img, so a name looks like img12345.jpg; createTempFile needs a
            // prefix of at least three characters, which both enum names meet.
            return File.createTempFile(type.name().toLowerCase(), type.suffix,
                    getCacheDir(GlobalContext.getContext()));
        } catch (IOException e) {
            Log.e(TAG, "getTempFile failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The path of a file:// uri, or of a cache copy of a content:// uri. Null when it cannot be
     * read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Used when the provider reports no display name.
        String name = "file";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                // Keeps only the last path segment of the display name, so the copy lands directly
                // in dir.
                name = new File(cursor.getString(0)).getName();
            }
            cursor.close();
        }
        // A new time-stamped folder per pick keeps two picks with the same display name from
        // overwriting each other; if both fall in the same millisecond, mkdirs fails and null is
        // returned.
        File dir = new File(getCacheDir(context), "pick" + System.currentTimeMillis());
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null || !dir.mkdirs()) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "getFilePath failed: " + e.getMessage());
            return null;
        }
    }
}
