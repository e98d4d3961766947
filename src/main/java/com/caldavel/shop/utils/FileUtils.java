/*
 * Builds the app's storage folders under a "qipai" directory on external storage, and falls back
 * to the system root directory when external storage isn't mounted. Each folder getter goes
 * through getPath and then calls mkdirs, so the directory is requested before its path is handed
 * out. The file getters only join a name onto such a folder and never create the file itself.
 */
package com.caldavel.shop.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    public static File getRootPath() {
        // Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage falls through
        // to the system root directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory();
        } else {
            return Environment.getRootDirectory();
        }
    }

    public static File getPath() {
        File file = new File(getRootPath(), "qipai");
        File noMediaFile = new File(file, ".nomedia");
        // mkdirs on this child also creates the qipai folder when it is missing. Its boolean
        // result is ignored, so a failed creation goes unnoticed here.
        noMediaFile.mkdirs();
        return file;
    }

    public static File getLogPath() {
        File file = new File(getPath(), "log");
        file.mkdirs();
        return file;
    }

    public static File getImagePath() {
        File file = new File(getPath(), "image");
        file.mkdirs();
        return file;
    }

    public static File getSplashPath() {
        File file = new File(getPath(), "splash");
        file.mkdirs();
        return file;
    }

    public static File getAdvPath() {
        File file = new File(getPath(), "advertising");
        file.mkdirs();
        return file;
    }

    public static File getFilePath() {
        File file = new File(getPath(), "file");
        file.mkdirs();
        return file;
    }

    /**
     * A name that contains separators resolves to a subpath, and that subpath is not created.
     */
    public static File getImageFile(String path) {
        File dir = getImagePath();
        File file = new File(dir, path);
        return file;
    }

    public static String getImagePath(String path) {
        File dir = getImagePath();
        File file = new File(dir, path);
        return file.getAbsolutePath();
    }

    public static File getHeadPath() {
        File file = new File(getPath(), "head");
        file.mkdirs();
        return file;
    }

    public static File getHeadFile(String path) {
        File dir = getHeadPath();
        File file = new File(dir, path);
        return file;
    }

    public static File getFile(String path) {
        File dir = getFilePath();
        File file = new File(dir, path);
        return file;
    }

    /**
     * 根据当前的系统时间生成图片的名字
     */
    public static String getImageTimeName() {
        // The pattern gives a 17-digit stamp from the year down to milliseconds, so the name is
        // "IMG" plus 17 digits plus ".jpg". Two calls within the same millisecond yield the same
        // name.
        SimpleDateFormat data = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = data.format(new Date());
        return "IMG" + time + ".jpg";
    }

    /**
     * 判断是否为文件
     */
    private static boolean isFileByName(String url) {
        if (url.contains(".")) {
            return true;
        }
        return false;
    }
}
