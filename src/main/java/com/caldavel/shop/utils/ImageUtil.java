/*
 * Saves a Bitmap to a file, choosing the format from the file extension.
 */
package com.caldavel.shop.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Writes bitmap to path, as PNG when the name ends in ".png" and as JPEG otherwise.
     */
    public static void saveBitMap(String path, Bitmap bitmap) {
        File file = new File(path);
        // Creates missing parent directories; the result is ignored, so a failure shows up as the
        // FileOutputStream's exception.
        file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 only matters for JPEG; PNG is lossless and ignores it.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Could not write bitmap to " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
