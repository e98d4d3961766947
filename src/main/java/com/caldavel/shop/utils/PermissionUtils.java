package com.caldavel.shop.utils;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * For onRequestPermissionsResult: onGranted when every permission was granted, otherwise
     * onDenied with the refused ones (an empty list when the request was cancelled).
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length > 0 && denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }
}
