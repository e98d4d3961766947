/*
 * Deletes a directory tree depth first, since File.delete fails on a non-empty directory.
 */
package com.caldavel.shop.utils;

import android.text.TextUtils;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes everything under filePath; the path itself is deleted too when deleteThisPath.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // listFiles is null for a plain file or a missing or unreadable path; then only the path
        // itself may be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
