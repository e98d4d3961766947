package com.caldavel.shop.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /**
     * Root of the external storage, ending with a separator.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
